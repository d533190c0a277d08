/* Stands for the ad SDK's obfuscated object BannerLoaderTask.c() returns, a new one per call. */
package unnamed;

public final class pe4 {}
