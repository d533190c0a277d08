// Stand-in for the obfuscated name of com.bumptech.glide.load.engine.DiskCacheStrategy
// (a = ALL); hands on to the real Glide 4.16.
package unnamed;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class jl {

    /** DiskCacheStrategy.ALL: keep the downloaded image and the decoded one. */
    public static final jl a = new jl(DiskCacheStrategy.ALL);

    public final DiskCacheStrategy strategy;

    public jl(DiskCacheStrategy strategy) {
        this.strategy = strategy;
    }
}
