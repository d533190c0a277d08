/* Stands for the ad SDK's obfuscated remote banner service: N4 loads a banner. */
package unnamed;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface pc4 {
  Object N4(IObjectWrapper context, ra4 request, String adUnitId, mr0 size, int clientVersion);
}
