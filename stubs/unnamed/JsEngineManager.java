/* Stands for the ad SDK's JS engine manager: a lock, a status (0 at first) and a reload. */
package unnamed;

public abstract class JsEngineManager {
  private final Object lock = new Object();
  private int status;

  public static Object getLock(JsEngineManager engine) {
    return engine.lock;
  }

  public static int getStatus(JsEngineManager engine) {
    return engine.status;
  }

  public static void setStatus(JsEngineManager engine, int status) {
    engine.status = status;
  }

  public abstract void startReload(TaskScheduler scheduler);
}
