/*
 * Handles the outcome of a future that yields a signals bundle. On success the owner parses a
 * list, an info object and a value from the bundle, and these go with this callback and
 * includeSignals into a SignalsResult passed to the owner's target. On failure only an error is
 * logged.
 */
package unnamed;

import android.os.Bundle;

import com.google.common.util.concurrent.FutureCallback;

import java.util.ArrayList;

public final class SignalsBundleCallback implements FutureCallback<Object> {
  public final boolean includeSignals;
  public final SignalsOwner owner;

  public SignalsBundleCallback(SignalsOwner owner, boolean includeSignals) {
    this.owner = owner;
    this.includeSignals = includeSignals;
  }

  @Override
  public final void onFailure(Throwable th) {
    AdLog.error("Failed to get signals bundle");
  }

  @Override
  public final void onSuccess(Object obj) {
    Bundle bundle = (Bundle) obj;
    ArrayList parsedList = this.owner.list(bundle);
    SignalsInfo parsedInfo = this.owner.info(bundle);
    SignalsValue parsedValue = this.owner.value(bundle);
    this.owner.target().take(new SignalsResult(this, this.includeSignals, parsedList, parsedValue, parsedInfo));
  }
}
