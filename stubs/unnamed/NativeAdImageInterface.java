package unnamed;

import android.net.Uri;

/** Stands for the ad SDK's INativeAdImage AIDL interface. */
public interface NativeAdImageInterface {
  ObjectWrapperBinder getImageWrapper();

  Uri getUri();

  int getHeight();

  int getWidth();

  double getScale();
}
