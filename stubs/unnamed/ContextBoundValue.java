package unnamed;

/** Stands for the ad SDK's value built from a context holder by ContextBoundProviderFactory. */
public record ContextBoundValue(ContextHolder context) {}
