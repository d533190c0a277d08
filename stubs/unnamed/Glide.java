// Stand-in for com.bumptech.glide.Glide (Glide 4) under the short member names the app calls:
// d(Context) = Glide.get(Context), c() = clearMemory(), b() = clearDiskCache(). It hands each call on
// to the real Glide.
package unnamed;

import android.content.Context;

public class Glide {

    private final com.bumptech.glide.Glide glide;

    private Glide(com.bumptech.glide.Glide glide) {
        this.glide = glide;
    }

    /** Glide.get(Context). */
    public static Glide d(Context context) {
        return new Glide(com.bumptech.glide.Glide.get(context));
    }

    /** clearMemory(): on the main thread. */
    public void c() {
        glide.clearMemory();
    }

    /** clearDiskCache(): on a worker thread. */
    public void b() {
        glide.clearDiskCache();
    }
}
