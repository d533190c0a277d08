/* Stands for Glide's drawable resource base (com.bumptech.glide.load.resource.drawable.DrawableResource), and hands on to it. */
package unnamed;

import android.graphics.drawable.Drawable;

public abstract class BaseDrawableResource<T extends Drawable>
    extends com.bumptech.glide.load.resource.drawable.DrawableResource<T> {
  protected BaseDrawableResource(T drawable) {
    super(drawable);
  }
}
