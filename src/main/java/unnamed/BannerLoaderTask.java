package unnamed;

import android.content.Context;
import com.google.android.gms.dynamic.ObjectWrapper;

/**
 * Keeps the five request values given at construction, so loadRemotely, fallback and loadLocally
 * all use the same request.
 */
public final class BannerLoaderTask extends LoaderTask<RemoteBannerService> {
  public final Context context;
  public final AdRequest adRequest;
  public final String adUnitId;
  public final BannerFactory bannerFactory;
  public final AdSize adSize;

  public BannerLoaderTask(BannerFactory bannerFactory, Context context, AdRequest adRequest, String adUnitId, AdSize adSize) {
    this.bannerFactory = bannerFactory;
    this.context = context;
    this.adRequest = adRequest;
    this.adUnitId = adUnitId;
    this.adSize = adSize;
  }

  @Override
  public final Object loadRemotely(RemoteBannerService loader) {
    return loader.loadBanner(ObjectWrapper.wrap(this.context), this.adRequest, this.adUnitId, this.adSize, 204102000);
  }

  @Override
  public final Object fallback() {
    // Before returning a new FallbackBanner, fallback passes the "banner" format to noteFormat.
    BannerFactory.noteFormat(this.context, "banner");
    return new FallbackBanner();
  }

  @Override
  public final Object loadLocally() {
    return this.bannerFactory.loader().load(this.context, this.adRequest, this.adUnitId, this.adSize, 1);
  }
}
