/* Stands for the ad SDK's signals result SignalsBundleCallback hands to its owner. */
package unnamed;

import java.util.ArrayList;

public record SignalsResult(SignalsBundleCallback callback, boolean includeSignals, ArrayList list, SignalsValue value, SignalsInfo info) {}
