package unnamed;

/** Stands for the ad SDK's obfuscated object BannerLoaderTask.c() returns, a new one per call. */
public final class pe4 {}
