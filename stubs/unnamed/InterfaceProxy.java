/*
 * Stands for the ad SDK's base of AIDL proxies: writes the interface token and makes blocking calls
 * on the remote binder. A RemoteException comes out as an IllegalStateException.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class InterfaceProxy implements IInterface {
  private final IBinder remote;
  private final String descriptor;

  protected InterfaceProxy(IBinder remote, String descriptor) {
    this.remote = remote;
    this.descriptor = descriptor;
  }

  @Override
  public IBinder asBinder() {
    return remote;
  }

  protected final Parcel obtainParcel() {
    Parcel data = Parcel.obtain();
    data.writeInterfaceToken(descriptor);
    return data;
  }

  protected final Parcel transact(int code, Parcel data) {
    Parcel reply = Parcel.obtain();
    try {
      remote.transact(code, data, reply, 0);
      reply.readException();
      return reply;
    } catch (RemoteException e) {
      reply.recycle();
      throw new IllegalStateException(e);
    } finally {
      data.recycle();
    }
  }
}
