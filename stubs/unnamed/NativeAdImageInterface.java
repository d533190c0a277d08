/* Stands for the ad SDK's INativeAdImage AIDL interface. */
package unnamed;

import android.net.Uri;
import com.google.android.gms.dynamic.IObjectWrapper;

public interface NativeAdImageInterface {
  IObjectWrapper getImageWrapper();

  Uri getUri();

  int getHeight();

  int getWidth();

  double getScale();
}
