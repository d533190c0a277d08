/* Stands for the ad SDK's obfuscated signals result SignalsBundleCallback hands to its owner. */
package unnamed;

import java.util.ArrayList;

public record db2(SignalsBundleCallback callback, boolean includeSignals, ArrayList list, z84 value, b94.b info) {}
