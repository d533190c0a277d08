package unnamed;

/** Stands for the ad SDK's callback a deferred task hands the session state to. */
public interface CallbackHandle {
  void call(SessionState session);
}
