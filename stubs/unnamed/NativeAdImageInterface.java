/* Stands for the ad SDK's INativeAdImage AIDL interface. */
package unnamed;

import android.net.Uri;

public interface NativeAdImageInterface {
  ObjectWrapperBinder getImageWrapper();

  Uri getUri();

  int getHeight();

  int getWidth();

  double getScale();
}
