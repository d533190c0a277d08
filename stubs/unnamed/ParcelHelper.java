/* Stands for the ad SDK's AIDL parcel helper: reads a nullable parcelable (int flag, then value). */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelHelper {
  private ParcelHelper() {}

  public static <T extends Parcelable> T readParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
    return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
  }
}
