package unnamed;

import android.content.Context;

/**
 * Network check for screens that are not BaseActivity subclasses.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        return new ToolbarHelper().isNetworkAvailable(context);
    }
}
