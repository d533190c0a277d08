// Stand-in for the obfuscated name of com.bumptech.glide.Glide as the player screen calls it
// (u = Glide.with, then p = RequestManager.load); hands on to the real Glide 4.16.
package unnamed;

import android.content.Context;

import com.bumptech.glide.RequestManager;

public class bj {

    public final RequestManager requests;

    public bj(RequestManager requests) {
        this.requests = requests;
    }

    /** Glide.with(context). */
    public static bj u(Context context) {
        return new bj(com.bumptech.glide.Glide.with(context));
    }

    /** RequestManager.load(url). */
    public ij p(String url) {
        return new ij(requests.load(url));
    }
}
