/*
 * Binder stub for the instream ad load callback. asInterface returns null for a null binder,
 * returns the same-process object when queryLocalInterface finds one under the descriptor, and
 * otherwise wraps the binder in a proxy.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public abstract class AdLoadCallbackStub extends BinderStub implements InstreamAdLoadCallback {
	public static InstreamAdLoadCallback asInterface(IBinder iBinder) {
		if (iBinder == null) {
			return null;
		}
		IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.instream.client.IInstreamAdLoadCallback");
		if (queryLocalInterface instanceof InstreamAdLoadCallback) {
			return (InstreamAdLoadCallback) queryLocalInterface;
		}
		return new InstreamAdLoadCallbackProxy(iBinder);
	}

	protected AdLoadCallbackStub() {
		super("com.google.android.gms.ads.internal.instream.client.IInstreamAdLoadCallback");
	}
}
