/* Stands for the ad SDK's object BannerLoaderTask.fallback() returns, a new one per call. */
package unnamed;

public final class FallbackBanner {}
