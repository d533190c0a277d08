// Stand-in for the obfuscated name of com.bumptech.glide.load.engine.GlideException; wraps the
// real Glide 4.16 exception as its cause.
package unnamed;

import com.bumptech.glide.load.engine.GlideException;

public class ql extends Exception {

    public ql(GlideException cause) {
        super(cause);
    }
}
