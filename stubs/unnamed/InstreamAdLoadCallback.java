/* Stands for the ad SDK's IInstreamAdLoadCallback AIDL interface (used as a type only). */
package unnamed;

import android.os.IInterface;

public interface InstreamAdLoadCallback extends IInterface {}
