/*
 * Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig.FirebaseRemoteConfig),
 * which is not served here. It has no server: the values are the defaults given to setDefaults
 * (res/xml/remote_config_defaults.xml, <entry><key/><value/></entry> elements), and every fetch
 * completes successfully with them. The defaults are read with the Context of the first
 * listener added to a fetch task, or the app's when no activity scopes it, as the real SDK reads
 * them with the app's Context.
 */
package unnamed;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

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
        return new Task<Void>(this);
    }

    public void setDefaults(int xmlResId) {
        if (xmlResId != defaultsResId) {
            defaultsResId = xmlResId;
            defaultsLoaded = false;
        }
    }

    public Task<Void> setDefaultsAsync(int xmlResId) {
        setDefaults(xmlResId);
        return new Task<Void>(this);
    }

    public Task<Boolean> fetch() {
        return new Task<Boolean>(this);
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

    /** Reads the defaults resource once, with the given Context. */
    synchronized void loadDefaults(Context context) {
        if (defaultsLoaded || defaultsResId == 0) {
            return;
        }
        if (context == null) {
            context = android.app.ActivityThread.currentApplication();
        }
        XmlResourceParser parser = context.getResources().getXml(defaultsResId);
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
