/*
 * Provider whose get wraps the context provider's current value in a new ContextBoundValue,
 * building a fresh instance on every call.
 */
package unnamed;

public final class ContextBoundProviderFactory implements Provider {
	public final ValueProvider<ContextHolder> contextProvider;

	public ContextBoundProviderFactory(ValueProvider<ContextHolder> contextProvider) {
		this.contextProvider = contextProvider;
	}

	public static ContextBoundProviderFactory create(ValueProvider<ContextHolder> contextProvider) {
		return new ContextBoundProviderFactory(contextProvider);
	}

	@Override
	public final Object get() {
		Object obj = this.contextProvider.get();
		return new ContextBoundValue((ContextHolder) obj);
	}
}
