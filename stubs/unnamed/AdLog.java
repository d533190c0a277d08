/* Stands for the ad SDK's logger; debug logs a debug message, error an error message. */
package unnamed;

import android.util.Log;

public final class AdLog {
  private AdLog() {}

  public static void debug(String message) {
    Log.d("Ads", message);
  }

  public static void error(String message) {
    Log.e("Ads", message);
  }
}
