/*
 * Unit tests for small ad task classes, each wired to fakes that append what they receive to the
 * calls list. ActivityStartedTask must pass its wrapped activity and callback id to the registry.
 * DeferredTask must hold back its callback until run. BannerLoaderTask is checked on its remote,
 * local and fallback loading paths. SignalsBundleCallback must forward success to its owner's
 * target and only log failure. ReloadRequestListener must start a reload once but register its
 * handler on every event.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdTasksTest {
  /**
   * JUnit makes a new instance for each test, so every test starts with an empty list.
   */
  private final List<Object> calls = new ArrayList<>();

  @Test
  public void activityStartedTaskReportsTheWrappedActivityWithItsCallbackId() {
    Activity activity = Robolectric.buildActivity(Activity.class).get();
    CallbackRegistry registry = new CallbackRegistry((wrapped, id) -> {
      // The registry receives an IObjectWrapper; unwrapping it lets the log be compared with the
      // original activity.
      calls.add(ObjectWrapper.unwrap(wrapped));
      calls.add(id);
    });
    ActivityStartedTask task = new ActivityStartedTask(new AppLifecycleOwner(registry) {}, activity);
    // The id is set on the field before execute, which reads it when it reports.
    task.mCallbackId = 42L;

    task.execute();

    assertEquals(List.of(activity, 42L), calls);
  }

  @Test
  public void deferredTaskHandsItsSessionToItsCallbackWhenRun() {
    SessionState session = new SessionState() {};
    // create only captures the session and callback; nothing reaches the list until run.
    Runnable task = DeferredTask.create(session, calls::add);
    assertTrue(calls.isEmpty());
    task.run();
    assertEquals(List.of(session), calls);
  }

  @Test
  public void bannerLoaderTaskLoadsRemotelyLocallyOrFallsBack() {
    Context context = RuntimeEnvironment.getApplication();
    AdRequest request = new AdRequest() {};
    AdSize size = new AdSize() {};
    BannerFactory factory = () -> (ctx, req, unit, sz, version) -> List.of(ctx, req, unit, sz, version);
    BannerLoaderTask task = new BannerLoaderTask(factory, context, request, "unit-1", size);

    RemoteBannerService remote = (IObjectWrapper ctx, AdRequest req, String unit, AdSize sz, int version) ->
        List.of(ObjectWrapper.unwrap(ctx), req, unit, sz, version);
    // The remote path passes the context wrapped in an ObjectWrapper along with the version
    // 204102000. The local path passes the raw context with version 1.
    assertEquals(List.of(context, request, "unit-1", size, 204102000), task.loadRemotely(remote));
    assertEquals(List.of(context, request, "unit-1", size, 1), task.loadLocally());
    ShadowLog.clear();
    // The log is cleared first, so get(0) is the entry that fallback writes under tag "Ads".
    Object fallback = task.fallback();
    assertTrue(fallback instanceof FallbackBanner);
    // Each fallback call builds a new FallbackBanner instead of reusing one.
    assertNotSame(fallback, task.fallback());
    assertTrue(ShadowLog.getLogsForTag("Ads").get(0).msg.endsWith("banner"));
  }

  @Test
  public void signalsCallbackHandsTheBundlePartsToItsOwnerAndOnlyLogsFailures() {
    ArrayList<String> list = new ArrayList<>(List.of("signal"));
    SignalsValue value = new SignalsValue() {};
    SignalsInfo info = new SignalsInfo() {};
    SignalsOwner owner = new SignalsOwner() {
      @Override public ArrayList list(Bundle bundle) { return list; }
      @Override public SignalsInfo info(Bundle bundle) { return info; }
      @Override public SignalsValue value(Bundle bundle) { return value; }
      @Override public Target target() { return calls::add; }
    };
    SignalsBundleCallback callback = new SignalsBundleCallback(owner, true);

    // A failure is only logged, so the target receives nothing.
    callback.onFailure(new IllegalStateException("no signals"));
    assertTrue(calls.isEmpty());
    callback.onSuccess(new Bundle());
    // On success, the owner splits the bundle into list, value and info, and one SignalsResult
    // carrying the callback and its flag reaches the target.
    assertEquals(List.of(new SignalsResult(callback, true, list, value, info)), calls);
    // The argument is cast to Bundle, so any other type throws ClassCastException.
    assertThrows(ClassCastException.class, () -> callback.onSuccess("not a bundle"));
  }

  @Test
  public void reloadRequestStartsOneReloadFromStatusZeroAndAlwaysReplacesTheHandler() {
    TaskScheduler scheduler = new TaskScheduler() {};
    JsEngineManager engine = new JsEngineManager() {
      @Override public void startReload(TaskScheduler s) { calls.add(s); }
    };
    MessageHandler next = (source, params) -> {};
    MessageBus bus = (name, handler) -> calls.add(name + (handler == next ? " -> next" : ""));
    ReloadRequestListener listener = new ReloadRequestListener(engine, scheduler, bus, () -> next);
    EngineView view = new EngineView() {};

    // Two events: only the first starts a reload, with the given scheduler, while both register
    // the supplied handler under "/requestReload"; the engine status ends at 2.
    listener.onEvent(view, Map.of());
    listener.onEvent(view, Map.of());

    assertEquals(2, JsEngineManager.getStatus(engine));
    assertEquals(List.of(scheduler, "/requestReload -> next", "/requestReload -> next"), calls);
  }
}
