/*
 * Reads the screen width in pixels from the given context's display metrics, looked up afresh on
 * each call.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Size of the device screen in pixels.
 */
public class ScreenMetrics {

    private final Context context;

    public ScreenMetrics(Context context) {
        this.context = context;
    }

    public int getWidth() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }
}
