/* Stands for the ad SDK's remote banner service: loadBanner loads a banner. */
package unnamed;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface RemoteBannerService {
  Object loadBanner(IObjectWrapper context, ra4 request, String adUnitId, mr0 size, int clientVersion);
}
