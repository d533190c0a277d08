/* Stands for Play services' obfuscated account accessor AIDL interface: a() gives the account. */
package unnamed;

import android.accounts.Account;
import android.os.IBinder;
import android.os.IInterface;

public interface eb0 extends IInterface {
  Account a();

  /** Stands for its AIDL stub: R0 gives the local accessor behind a binder (a remote one is not modelled: null). */
  final class a {
    private a() {}

    public static eb0 R0(IBinder binder) {
      IInterface local = binder.queryLocalInterface(eb0.class.getName());
      return local instanceof eb0 accessor ? accessor : null;
    }
  }
}
