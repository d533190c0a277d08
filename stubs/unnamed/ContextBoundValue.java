/* Stands for the ad SDK's value built from a context holder by ContextBoundProviderFactory. */
package unnamed;

public record ContextBoundValue(ContextHolder context) {}
