/* Stands for Play services' SafeParcelWriter under its obfuscated names, and hands on to it. */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class qb0 {
  private qb0() {}

  public static int a(Parcel out) {
    return SafeParcelWriter.beginObjectHeader(out);
  }

  public static void b(Parcel out, int start) {
    SafeParcelWriter.finishObjectHeader(out, start);
  }

  public static void c(Parcel out, int id, boolean value) {
    SafeParcelWriter.writeBoolean(out, id, value);
  }

  public static void e(Parcel out, int id, Bundle value, boolean writeNull) {
    SafeParcelWriter.writeBundle(out, id, value, writeNull);
  }

  public static void j(Parcel out, int id, IBinder value, boolean writeNull) {
    SafeParcelWriter.writeIBinder(out, id, value, writeNull);
  }

  public static void k(Parcel out, int id, int value) {
    SafeParcelWriter.writeInt(out, id, value);
  }

  public static void o(Parcel out, int id, Parcelable value, int flags, boolean writeNull) {
    SafeParcelWriter.writeParcelable(out, id, value, flags, writeNull);
  }

  public static void p(Parcel out, int id, String value, boolean writeNull) {
    SafeParcelWriter.writeString(out, id, value, writeNull);
  }

  public static <T extends Parcelable> void s(Parcel out, int id, T[] values, int flags, boolean writeNull) {
    SafeParcelWriter.writeTypedArray(out, id, values, flags, writeNull);
  }
}
