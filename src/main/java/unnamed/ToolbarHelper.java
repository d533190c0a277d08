/*
 * Binds an activity's toolbar, reads and writes string and boolean values in the default shared
 * preferences, and loads an image URL into a view with Glide. Every preference method opens the
 * same default preferences, so a value saved by one is read back by the getters under the same
 * key.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;

/**
 * Toolbar binding, the app's preferences and image loading.
 */
public class ToolbarHelper {

    public Toolbar setupToolbar(Activity activity, int toolbarId) {
        // A BaseActivity does its own toolbar setup. Any other activity only gets the view looked
        // up, with nothing else configured.
        if (activity instanceof BaseActivity) {
            return ((BaseActivity) activity).setupToolbar(activity, toolbarId);
        }
        return activity.findViewById(toolbarId);
    }

    public String getString(Context context, String key) {
        // Returns null for a missing key, and getBooleanPreference returns false.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
    }

    public void saveString(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public void saveBooleanPreference(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    public boolean getBooleanPreference(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }

    public void saveRemoteConfig(Context context, String demoVersion, String fullVersion, String otherVersion, boolean useTabLayout) {
        // All four values go into one editor and one apply(), so they are written together.
        // ChapterListTest calls this with useTabLayout true to switch the tabbed list on.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(AppConstants.demoVersionKey, demoVersion);
        editor.putString(AppConstants.fullVersionKey, fullVersion);
        editor.putString(AppConstants.otherVersionKey, otherVersion);
        editor.putBoolean(AppConstants.useTabLayout, useTabLayout);
        editor.apply();
    }

    public void loadImage(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).into(imageView);
    }
}
