/* Stands for WorkManager's internal logger: tag() names a tag, get() the logger writing to android.util.Log. */
package unnamed;

import android.util.Log;

public final class Logs {
  private static final Logs INSTANCE = new Logs();

  private Logs() {}

  public static String tag(String name) {
    return name;
  }

  public static Logs get() {
    return INSTANCE;
  }

  public void warning(String tag, String message) {
    Log.w(tag, message);
  }

  public void warning(String tag, String message, Throwable error) {
    Log.w(tag, message, error);
  }
}
