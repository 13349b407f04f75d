package app.remoteconfig;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.pribeno.apps.bolero99player.R;

import com.google.firebase.database.DatabaseReference;

/**
 * The app's remote config and its realtime database.
 */
public final class FirebaseConfig {

    public static final FirebaseConfigReader reader = new FirebaseConfigReader();

    private static final DatabaseReference mainDatabase = new DatabaseReference();

    /**
     * The remote config, set up first if nothing has done so yet (the player opened from a
     * notification starts without the launcher).
     */
    public static FirebaseRemoteConfig getInstance() {
        if (reader.remoteConfig == null) {
            reader.initRemoteConfig();
        }
        return reader.getRemoteConfig();
    }

    public static DatabaseReference getMainDatabase() {
        return mainDatabase;
    }

    public static final class FirebaseConfigReader {
        private volatile FirebaseRemoteConfig remoteConfig;

        /**
         * Throws IllegalStateException until initRemoteConfig has run.
         */
        public FirebaseRemoteConfig getRemoteConfig() {
            FirebaseRemoteConfig config = remoteConfig;
            if (config == null) {
                throw new IllegalStateException("Remote config is not initialised");
            }
            return config;
        }

        /**
         * Sets the remote config up again with the app's defaults.
         */
        public void initRemoteConfig() {
            FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
            config.setDefaults(R.xml.remote_config_defaults);
            remoteConfig = config;
        }
    }
}
