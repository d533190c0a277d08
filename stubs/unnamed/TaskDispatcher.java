package unnamed;

/** Stands for the ad SDK's dispatcher: hands the session state to the callback. */
public final class TaskDispatcher {
  private TaskDispatcher() {}

  public static void dispatch(SessionState session, CallbackHandle handle) {
    handle.call(session);
  }
}
