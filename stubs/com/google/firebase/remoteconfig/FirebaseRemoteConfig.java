// Stand-in for the remote config service (not served here). It holds the app's own defaults, read
// from its res/xml defaults file, and the values a host sets, as the config console would; a set
// value wins over a default. Nothing is fetched.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;

public final class FirebaseRemoteConfig {
    private static final Map<String, String> hostValues = new HashMap<>();
    private static FirebaseRemoteConfig instance;

    private final FirebaseApp app;
    private final Map<String, String> defaults = new HashMap<>();

    private FirebaseRemoteConfig(FirebaseApp app) {
        this.app = app;
    }

    /** The config of the default app; throws IllegalStateException while no app is initialised. */
    public static synchronized FirebaseRemoteConfig getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) {
            instance = new FirebaseRemoteConfig(app);
        }
        return instance;
    }

    /** Sets a value as the config console would. */
    public static synchronized void setHostValue(String key, String value) {
        hostValues.put(key, value);
    }

    /** Reads a defaults file of entry/key/value elements. */
    public synchronized void setDefaults(int xmlResource) {
        Context context = app.getApplicationContext();
        try (XmlResourceParser parser = context.getResources().getXml(xmlResource)) {
            String key = null;
            String element = null;
            for (int event = parser.getEventType(); event != XmlResourceParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlResourceParser.START_TAG) {
                    element = parser.getName();
                } else if (event == XmlResourceParser.TEXT && "key".equals(element)) {
                    key = parser.getText().trim();
                } else if (event == XmlResourceParser.TEXT && "value".equals(element)) {
                    defaults.put(key, parser.getText().trim());
                } else if (event == XmlResourceParser.END_TAG) {
                    element = null;
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the remote config defaults", e);
        }
    }

    public synchronized String getString(String key) {
        String value = hostValues.get(key);
        if (value == null) {
            value = defaults.get(key);
        }
        return value == null ? "" : value;
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(getString(key));
    }

    /** Throws NumberFormatException when the value is not a whole number. */
    public long getLong(String key) {
        return Long.parseLong(getString(key));
    }
}
