// Stand-in for the obfuscated name of com.bumptech.glide.request.target.Target; wraps the real
// Glide 4.16 target.
package unnamed;

import com.bumptech.glide.request.target.Target;

public class bs<R> {

    public final Target<R> target;

    public bs(Target<R> target) {
        this.target = target;
    }
}
