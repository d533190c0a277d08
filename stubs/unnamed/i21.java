/* Stands for the ad SDK's obfuscated logger; g logs an error message. */
package unnamed;

import android.util.Log;

public final class i21 {
  private i21() {}

  public static void g(String message) {
    Log.e("Ads", message);
  }
}
