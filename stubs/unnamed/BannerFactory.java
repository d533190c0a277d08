/*
 * Stands for the ad SDK's banner factory: loader() hands out its local loader,
 * noteFormat(context, format) notes the format requested (here: logged).
 */
package unnamed;

import android.content.Context;
import android.util.Log;

public interface BannerFactory {
  /** The local loader; load loads a banner. */
  interface Loader {
    Object load(Context context, AdRequest request, String adUnitId, AdSize size, int version);
  }

  Loader loader();

  static void noteFormat(Context context, String format) {
    Log.d("Ads", "Ad format requested: " + format);
  }
}
