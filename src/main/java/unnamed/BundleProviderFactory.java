/*
 * Provider whose get builds a new BundleBoundValue on every call. It reads the context provider
 * first and the bundle provider second, then casts each value to the type the constructor expects.
 */
package unnamed;

import android.os.Bundle;

public final class BundleProviderFactory implements Provider {
	public final ValueProvider<Bundle> bundleProvider;
	public final ValueProvider<ContextHolder> contextProvider;

	public BundleProviderFactory(ValueProvider<ContextHolder> contextProvider, ValueProvider<Bundle> bundleProvider) {
		this.contextProvider = contextProvider;
		this.bundleProvider = bundleProvider;
	}

	public static BundleProviderFactory create(ValueProvider<ContextHolder> contextProvider, ValueProvider<Bundle> bundleProvider) {
		return new BundleProviderFactory(contextProvider, bundleProvider);
	}

	@Override
	public final Object get() {
		Object obj = this.contextProvider.get();
		Object obj2 = this.bundleProvider.get();
		// A ClassCastException here means a provider handed back a value of the wrong type.
		return new BundleBoundValue((ContextHolder) obj, (Bundle) obj2);
	}
}
