/*
 * Creates WorkManager workers by class name. Subclasses implement createWorker, and
 * createWorkerReflectively tries that first, then falls back to loading the named class and
 * calling its (Context, WorkerParameters) constructor. A missing class or a failed construction is
 * logged under the class's tag and returns null instead of throwing.
 */
package unnamed;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Logger;
import androidx.work.WorkerParameters;

import java.lang.reflect.Constructor;

public abstract class WorkerFactory {

  public abstract ListenableWorker createWorker(
      Context applicationContext, String workerClassName, WorkerParameters workerParameters);

  /**
   * Returns a {@link WorkerFactory} which returns {@code null} for every call to {@link
   * #createWorker}, so that {@link #createWorkerReflectively} falls back to reflection.
   */
  public static WorkerFactory getDefault() {
    return new WorkerFactory() {
      @Override
      public ListenableWorker createWorker(
          Context appContext, String workerClassName, WorkerParameters workerParameters) {
        return null;
      }
    };
  }

  /** Asks {@link #createWorker} first and otherwise instantiates the named class by reflection. */
  public final ListenableWorker createWorkerReflectively(
      Context appContext, String workerClassName, WorkerParameters workerParameters) {
    ListenableWorker result = createWorker(appContext, workerClassName, workerParameters);
    // A non-null result from the subclass wins, so reflection runs only when createWorker returns
    // null, as it always does for the default factory.
    if (result != null) {
      return result;
    }

    Class<? extends ListenableWorker> workerClass;
    try {
      workerClass = Class.forName(workerClassName).asSubclass(ListenableWorker.class);
    } catch (ClassNotFoundException e) {
      Logger.get().warning(TAG, "Class not found: " + workerClassName);
      return null;
    }

    Constructor<? extends ListenableWorker> constructor;
    try {
      // The class must declare a constructor taking exactly (Context, WorkerParameters); if it has
      // none or it cannot be invoked, the exception is caught below and null is returned.
      constructor =
          workerClass.getDeclaredConstructor(Context.class, WorkerParameters.class);
      return constructor.newInstance(appContext, workerParameters);
    } catch (Exception e) {
      Logger.get().warning(TAG, "Could not instantiate " + workerClassName, e);
    }
    return null;
  }

  /**
   * Tag passed to Logger for both warnings above.
   */
  public static final String TAG = "WorkerFactory";
}
