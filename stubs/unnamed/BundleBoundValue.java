/* Stands for the ad SDK's value built from a context holder and a bundle by BundleProviderFactory. */
package unnamed;

import android.os.Bundle;

public record BundleBoundValue(ContextHolder context, Bundle bundle) {}
