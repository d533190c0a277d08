/* Stands for the ad SDK's callback a deferred task hands the session state to. */
package unnamed;

public interface CallbackHandle {
  void call(SessionState session);
}
