/* Stands for Play services' IObjectWrapper AIDL interface, as a binder handed across. */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public interface ObjectWrapperBinder extends IInterface {
  String DESCRIPTOR = "com.google.android.gms.dynamic.IObjectWrapper";

  /** Stands for its AIDL stub: asInterface gives the local object, or a wrapper of the remote binder. */
  abstract class Stub {
    private Stub() {}

    public static ObjectWrapperBinder asInterface(IBinder binder) {
      if (binder == null) {
        return null;
      }
      IInterface local = binder.queryLocalInterface(DESCRIPTOR);
      return local instanceof ObjectWrapperBinder wrapper ? wrapper : () -> binder;
    }
  }
}
