/* Stands for the ad SDK's base of AIDL stubs: a Binder that is its own interface. */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class BinderStub extends Binder implements IInterface {
  protected BinderStub(String descriptor) {
    attachInterface(this, descriptor);
  }

  @Override
  public IBinder asBinder() {
    return this;
  }
}
