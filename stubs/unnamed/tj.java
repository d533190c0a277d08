// Stand-in for the obfuscated name of com.bumptech.glide.load.DataSource; wraps the real Glide
// 4.16 value.
package unnamed;

import com.bumptech.glide.load.DataSource;

public class tj {

    public final DataSource source;

    public tj(DataSource source) {
        this.source = source;
    }
}
