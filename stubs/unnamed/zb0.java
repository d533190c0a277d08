/* Stands for Play services' obfuscated creator of ServiceRequest; requests are only written here, so reading is refused. */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class zb0 implements Parcelable.Creator<ServiceRequest> {
  @Override
  public ServiceRequest createFromParcel(Parcel source) {
    throw new UnsupportedOperationException("ServiceRequest is not read back here");
  }

  @Override
  public ServiceRequest[] newArray(int size) {
    return new ServiceRequest[size];
  }
}
