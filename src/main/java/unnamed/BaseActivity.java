package unnamed;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Base of the app's screens: binds the layout's toolbar as the app bar and reads the layout
 * choice stored from remote config.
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

    /**
     * The boolean preference stored under the remote config key (ToolbarHelper.saveRemoteConfig).
     */
    public boolean isTabletLayout(Context context, String remoteConfigKey) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(remoteConfigKey, false);
    }

    public Toolbar getToolbar() {
        return boundToolbar;
    }
}
