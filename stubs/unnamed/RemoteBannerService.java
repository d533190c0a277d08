/* Stands for the ad SDK's remote banner service: loadBanner loads a banner. */
package unnamed;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface RemoteBannerService {
  Object loadBanner(IObjectWrapper context, AdRequest request, String adUnitId, AdSize size, int clientVersion);
}
