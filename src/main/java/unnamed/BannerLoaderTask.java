package unnamed;

import android.content.Context;
import com.google.android.gms.dynamic.ObjectWrapper;

/**
 * Keeps the five request values given at construction, so a, c and d all use the same request.
 */
public final class BannerLoaderTask extends kb4<pc4> {
  public final Context context;
  public final ra4 adRequest;
  public final String adUnitId;
  public final bb4 bannerFactory;
  public final mr0 adSize;

  public BannerLoaderTask(bb4 bannerFactory, Context context, ra4 adRequest, String adUnitId, mr0 adSize) {
    this.bannerFactory = bannerFactory;
    this.context = context;
    this.adRequest = adRequest;
    this.adUnitId = adUnitId;
    this.adSize = adSize;
  }

  @Override
  public final Object a(pc4 loader) {
    return loader.N4(ObjectWrapper.wrap(this.context), this.adRequest, this.adUnitId, this.adSize, 204102000);
  }

  @Override
  public final Object c() {
    // Before returning a new pe4, c passes the "banner" format to bb4.g.
    bb4.g(this.context, "banner");
    return new pe4();
  }

  @Override
  public final Object d() {
    return bb4.a(this.bannerFactory).c(this.context, this.adRequest, this.adUnitId, this.adSize, 1);
  }
}
