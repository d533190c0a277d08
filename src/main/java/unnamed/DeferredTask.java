/*
 * Captures a session and a callback handle so that TaskDispatcher.dispatch can run with them later
 * as a Runnable; create builds a new instance on each call.
 */
package unnamed;

public final class DeferredTask implements Runnable {
  public final SessionState session;
  public final CallbackHandle handle;

  public DeferredTask(SessionState session, CallbackHandle handle) {
    this.session = session;
    this.handle = handle;
  }

  public static Runnable create(SessionState session, CallbackHandle handle) {
    return new DeferredTask(session, handle);
  }

  @Override
  public void run() {
    TaskDispatcher.dispatch(session, handle);
  }
}
