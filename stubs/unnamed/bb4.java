/*
 * Stands for the ad SDK's obfuscated banner factory: a(factory) hands out its local loader,
 * g(context, format) notes the format requested (here: logged).
 */
package unnamed;

import android.content.Context;
import android.util.Log;

public interface bb4 {
  /** The local loader; c loads a banner. */
  interface Loader {
    Object c(Context context, ra4 request, String adUnitId, mr0 size, int version);
  }

  Loader loader();

  static Loader a(bb4 factory) {
    return factory.loader();
  }

  static void g(Context context, String format) {
    Log.d("Ads", "Ad format requested: " + format);
  }
}
