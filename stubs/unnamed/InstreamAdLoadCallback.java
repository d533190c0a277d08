package unnamed;

import android.os.IInterface;

/** Stands for the ad SDK's IInstreamAdLoadCallback AIDL interface (used as a type only). */
public interface InstreamAdLoadCallback extends IInterface {}
