/* Stands for the holder of the single BannerSizeProvider instance. */
package unnamed;

public final class BannerSizeProviderHolder {
  private static final BannerSizeProvider INSTANCE = new BannerSizeProvider();

  private BannerSizeProviderHolder() {}

  public static BannerSizeProvider getInstance() {
    return INSTANCE;
  }
}
