/* Stands for the ad SDK's proxy of a remote IInstreamAdLoadCallback. */
package unnamed;

import android.os.IBinder;

public final class InstreamAdLoadCallbackProxy extends InterfaceProxy implements InstreamAdLoadCallback {
  public InstreamAdLoadCallbackProxy(IBinder remote) {
    super(remote, "com.google.android.gms.ads.internal.instream.client.IInstreamAdLoadCallback");
  }
}
