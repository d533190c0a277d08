/*
 * Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig.FirebaseRemoteConfig),
 * which is not served here. It has no server: the values are the defaults given to setDefaults
 * (res/xml/remote_config_defaults.xml, <entry><key/><value/></entry> elements), and every fetch
 * completes successfully with them. Its calls return Play services' Tasks, already complete. The
 * defaults are read when they are set, with the app's Context, as the real SDK reads them.
 */
package unnamed;

import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class RemoteConfig {

    private static RemoteConfig instance;

    private final Map<String, String> values = new HashMap<String, String>();
    private int defaultsResId;
    private boolean defaultsLoaded;

    public static synchronized RemoteConfig getInstance() {
        if (instance == null) {
            instance = new RemoteConfig();
        }
        return instance;
    }

    public void setConfigSettings(RemoteConfigSettings settings) {
    }

    public Task<Void> setConfigSettingsAsync(RemoteConfigSettings settings) {
        setConfigSettings(settings);
        return Tasks.forResult(null);
    }

    public void setDefaults(int xmlResId) {
        if (xmlResId != defaultsResId) {
            defaultsResId = xmlResId;
            defaultsLoaded = false;
        }
        loadDefaults();
    }

    public Task<Void> setDefaultsAsync(int xmlResId) {
        setDefaults(xmlResId);
        return Tasks.forResult(null);
    }

    /** A fetch with no server: it succeeds and activates no new values. */
    public Task<Boolean> fetch() {
        return Tasks.forResult(false);
    }

    public Task<Boolean> fetchAndActivate() {
        return fetch();
    }

    /** The value of the key, or "" when there is none (as the real SDK answers). */
    public String getString(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }

    /** true for "1", "true", "t", "yes", "y" or "on" (any case), as the real SDK reads booleans. */
    public boolean getBoolean(String key) {
        return getString(key).toLowerCase().matches("1|true|t|yes|y|on");
    }

    /** Reads the defaults resource once, with the app's Context. */
    private synchronized void loadDefaults() {
        if (defaultsLoaded || defaultsResId == 0) {
            return;
        }
        XmlResourceParser parser = android.app.ActivityThread.currentApplication().getResources().getXml(defaultsResId);
        try {
            String tag = null;
            String key = null;
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText().trim();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag) && key != null) {
                    values.put(key, parser.getText().trim());
                } else if (event == XmlPullParser.END_TAG) {
                    tag = null;
                }
                event = parser.next();
            }
            defaultsLoaded = true;
        } catch (Exception e) {
            Log.e("RemoteConfig", "Defaults not read: " + e.getMessage());
        } finally {
            parser.close();
        }
    }
}
