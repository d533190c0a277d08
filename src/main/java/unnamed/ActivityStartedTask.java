/*
 * Runs an activity-started notification as a task: execute looks up the callbacks on the host's
 * registry and passes them the wrapped activity along with this task's callback id.
 */
package unnamed;

import android.app.Activity;
import com.google.android.gms.dynamic.ObjectWrapper;

public final class ActivityStartedTask extends ActivityTaskBase {
  public final AppLifecycleOwner host;
  public final Activity activity;

  public ActivityStartedTask(AppLifecycleOwner host, Activity activity) {
    super(host.registry, true);
    this.host = host;
    this.activity = activity;
  }

  @Override
  public final void execute() {
    CallbackRegistry.getCallbacks(host.registry)
        .onActivityStarted(ObjectWrapper.wrap(activity), mCallbackId);
  }
}
