package unnamed;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * Callback for the signals bundle. Failure is only logged, and nothing reaches the owner.
 */
public final class SignalsBundleCallback implements qb3 {
  public final boolean includeSignals;
  public final bb2 owner;

  public SignalsBundleCallback(bb2 owner, boolean includeSignals) {
    this.owner = owner;
    this.includeSignals = includeSignals;
  }

  @Override
  public final void a(Throwable th) {
    AdLog.error("Failed to get signals bundle");
  }

  @Override
  public final void b(Object obj) {
    // The result must be a Bundle; anything else throws ClassCastException here.
    Bundle bundle = (Bundle) obj;
    ArrayList parsedList = bb2.b(this.owner, bundle);
    b94.b parsedInfo = bb2.e(this.owner, bundle);
    z84 parsedValue = bb2.h(this.owner, bundle);
    bb2.a(this.owner).a(new db2(this, this.includeSignals, parsedList, parsedValue, parsedInfo));
  }
}
