package unnamed;

import android.util.Log;

/** Stands for the ad SDK's obfuscated logger; g logs an error message. */
public final class i21 {
  private i21() {}

  public static void g(String message) {
    Log.e("Ads", message);
  }
}
