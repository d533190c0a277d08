/* Stands for Play services' obfuscated account helper: g1 asks an accessor for its account. */
package unnamed;

import android.accounts.Account;

public final class va0 {
  private va0() {}

  public static Account g1(eb0 accessor) {
    return accessor == null ? null : accessor.a();
  }
}
