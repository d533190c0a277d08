/*
 * Provides the banner ad format constant as an injected instance; create returns the instance kept
 * by a holder rather than constructing a new one.
 */
package unnamed;

public final class BannerSizeProvider implements InstanceProvider {
  @Override
  public final Object get() {
    AdFormats.Format format = AdFormats.Format.BANNER;
    ProvisionChecks.requireNonNull(format, "Cannot return null from a non-@Nullable @Provides method");
    return format;
  }

  public static BannerSizeProvider create() {
    return BannerSizeProviderHolder.getInstance();
  }
}
