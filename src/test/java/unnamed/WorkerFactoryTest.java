/*
 * Checks WorkerFactory.createWorkerReflectively. The default factory builds a worker from its
 * class name, or gives null for an unknown name. A factory whose createWorker returns a worker
 * gets that worker back, even for an unknown name.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;
import java.util.List;
import java.util.UUID;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WorkerFactoryTest {

  /**
   * Public, static and with a (Context, WorkerParameters) constructor, the form WorkManager needs
   * to build it by reflection.
   */
  public static class NoOpWorker extends Worker {
    public NoOpWorker(Context context, WorkerParameters params) {
      super(context, params);
    }

    @Override
    public Result doWork() {
      return Result.success();
    }
  }

  @Test
  public void createsTheNamedWorkerByReflectionAndNullForAnUnknownClass() {
    Context context = RuntimeEnvironment.getApplication();
    // A random id lets the check below tie the worker to these parameters. Runnable::run is an
    // executor that runs each task on the calling thread.
    WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, List.of(),
        new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null);

    ListenableWorker worker = WorkerFactory.getDefault()
        .createWorkerReflectively(context, NoOpWorker.class.getName(), params);
    assertTrue(worker instanceof NoOpWorker);
    assertEquals(params.getId(), worker.getId());
    assertNull(WorkerFactory.getDefault().createWorkerReflectively(context, "no.such.Worker", params));

    WorkerFactory own = new WorkerFactory() {
      @Override
      public ListenableWorker createWorker(Context c, String name, WorkerParameters p) {
        return worker;
      }
    };
    assertSame(worker, own.createWorkerReflectively(context, "no.such.Worker", params));
  }
}
