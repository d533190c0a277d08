/* Stands for the measurement SDK's registry of activity callbacks; getCallbacks hands them out. */
package unnamed;

import com.google.android.gms.dynamic.IObjectWrapper;

public final class CallbackRegistry {
  /** The activity callback ActivityStartedTask makes. */
  public interface Callbacks {
    void onActivityStarted(IObjectWrapper activity, long callbackId);
  }

  private final Callbacks callbacks;

  public CallbackRegistry(Callbacks callbacks) {
    this.callbacks = callbacks;
  }

  public static Callbacks getCallbacks(CallbackRegistry registry) {
    return registry.callbacks;
  }
}
