/* Stands for Play services' obfuscated account accessor AIDL interface: extends the served IAccountAccessor, and its stub's R0 hands on to IAccountAccessor.Stub.asInterface. */
package unnamed;

import android.os.IBinder;
import com.google.android.gms.common.internal.IAccountAccessor;

public interface eb0 extends IAccountAccessor {
  /** Stands for its AIDL stub: R0 gives the accessor behind a binder, local or remote. */
  final class a {
    private a() {}

    public static IAccountAccessor R0(IBinder binder) {
      return IAccountAccessor.Stub.asInterface(binder);
    }
  }
}
