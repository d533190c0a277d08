package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Keeps a remote-config value fetched by the download screen in the default SharedPreferences,
 * under the config key itself, where the home screen reads the version keys back.
 */
public class ConfigHelper {

    public void applyConfigValue(Context context, String key, String value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(key, value);
        editor.apply();
    }
}
