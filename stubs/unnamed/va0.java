/* Stands for Play services' obfuscated account helper: g1 hands on to AccountAccessor.getAccountBinderSafe. */
package unnamed;

import android.accounts.Account;
import com.google.android.gms.common.internal.AccountAccessor;
import com.google.android.gms.common.internal.IAccountAccessor;

public final class va0 {
  private va0() {}

  public static Account g1(IAccountAccessor accessor) {
    return AccountAccessor.getAccountBinderSafe(accessor);
  }
}
