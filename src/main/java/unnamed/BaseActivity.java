package unnamed;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Base of the app's screens: binds the layout's toolbar as the app bar.
 */
public class BaseActivity extends AppCompatActivity {

    public Toolbar boundToolbar;

    /**
     * Binds the toolbar of the given id as the activity's app bar. The layouts carry their own
     * title views, so the app bar's default title is hidden.
     */
    public Toolbar setupToolbar(Activity activity, int toolbarId) {
        boundToolbar = (Toolbar) activity.findViewById(toolbarId);
        if (activity instanceof AppCompatActivity) {
            AppCompatActivity appCompatActivity = (AppCompatActivity) activity;
            appCompatActivity.setSupportActionBar(boundToolbar);
            if (appCompatActivity.getSupportActionBar() != null) {
                appCompatActivity.getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
        }
        return boundToolbar;
    }

    public Toolbar getToolbar() {
        return boundToolbar;
    }
}
