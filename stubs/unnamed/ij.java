// Stand-in for the obfuscated name of com.bumptech.glide.RequestBuilder<Drawable>
// (f = diskCacheStrategy, z0 = listener, x0 = into); hands on to the real Glide 4.16.
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ij {

    public RequestBuilder<Drawable> builder;

    public ij(RequestBuilder<Drawable> builder) {
        this.builder = builder;
    }

    /** diskCacheStrategy(strategy). */
    public ij f(jl strategy) {
        builder = builder.diskCacheStrategy(strategy.strategy);
        return this;
    }

    /** listener(listener). */
    public ij z0(final pr<Drawable> listener) {
        builder = builder.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
                                        boolean isFirstResource) {
                return listener.b(new ql(e), model, new bs<Drawable>(target), isFirstResource);
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                           DataSource dataSource, boolean isFirstResource) {
                return listener.a(resource, model, new bs<Drawable>(target), new tj(dataSource),
                        isFirstResource);
            }
        });
        return this;
    }

    /** into(view). */
    public void x0(ImageView view) {
        builder.into(view);
    }
}
