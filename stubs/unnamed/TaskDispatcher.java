/* Stands for the ad SDK's dispatcher: hands the session state to the callback. */
package unnamed;

public final class TaskDispatcher {
  private TaskDispatcher() {}

  public static void dispatch(SessionState session, CallbackHandle handle) {
    handle.call(session);
  }
}
