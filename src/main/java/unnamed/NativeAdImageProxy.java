/*
 * Binder proxy for the native ad image interface named in the constructor. Each getter obtains a
 * parcel, makes a transaction with a fixed code, reads one value from the reply and recycles the
 * reply before returning the value. Codes 1 to 5 map to the image wrapper, URI, scale, width and
 * height.
 */
package unnamed;

import android.net.Uri;
import android.os.IBinder;
import android.os.Parcel;
import com.google.android.gms.dynamic.IObjectWrapper;

public final class NativeAdImageProxy extends InterfaceProxy implements NativeAdImageInterface {
  public NativeAdImageProxy(IBinder binder) {
    super(binder, "com.google.android.gms.ads.internal.formats.client.INativeAdImage");
  }

  @Override
  public final IObjectWrapper getImageWrapper() {
    Parcel parcel = obtainParcel();
    Parcel reply = transact(1, parcel);
    // The value must be read before recycle, since a recycled parcel may not be read again.
    IObjectWrapper objectWrapper = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
    reply.recycle();
    return objectWrapper;
  }

  @Override
  public final Uri getUri() {
    Parcel parcel = obtainParcel();
    Parcel reply = transact(2, parcel);
    Uri uri = ParcelHelper.readParcelable(reply, Uri.CREATOR);
    reply.recycle();
    return uri;
  }

  @Override
  public final int getHeight() {
    Parcel parcel = obtainParcel();
    // Height uses code 5 and width code 4, so the codes do not follow the method order; swapping
    // them would swap the two values.
    Parcel reply = transact(5, parcel);
    int height = reply.readInt();
    reply.recycle();
    return height;
  }

  @Override
  public final int getWidth() {
    Parcel parcel = obtainParcel();
    Parcel reply = transact(4, parcel);
    int width = reply.readInt();
    reply.recycle();
    return width;
  }

  @Override
  public final double getScale() {
    Parcel parcel = obtainParcel();
    Parcel reply = transact(3, parcel);
    double scale = reply.readDouble();
    reply.recycle();
    return scale;
  }
}
