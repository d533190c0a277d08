package unnamed;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Resource;

/**
 * An implementation of {@link Resource} that wraps a {@link Drawable}.
 */
public final class DrawableResource
    extends com.bumptech.glide.load.resource.drawable.DrawableResource<Drawable> {
  /**
   * Returns a new DrawableResource wrapping the given Drawable or null if the given drawable is
   * null.
   *
   * @param drawable A {@link Drawable}.
   */
  public static Resource<Drawable> newInstance(Drawable drawable) {
    if (drawable != null) {
      return new DrawableResource(drawable);
    }
    return null;
  }

  public DrawableResource(Drawable drawable) {
    super(drawable);
  }

  @Override
  public Class<Drawable> getResourceClass() {
    // Returns the wrapped drawable's runtime class, which may be a subclass of Drawable.
    return (Class<Drawable>) drawable.getClass();
  }

  @Override
  public int getSize() {
    // Estimates 4 bytes per pixel, so a 100x50 drawable counts as 20000. A zero or negative
    // product is raised to 1.
    return Math.max(1 /* minimum */, drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4 /* bytes per pixel */);
  }

  @Override
  public void recycle() {
    // do nothing
  }
}
