/*
 * Reads remote configuration through one static RemoteConfigReader, and each getter asks
 * FirebaseConfig.reader.getRemoteConfig() for one fixed key. The seven boolean flags fall back to
 * true if the lookup throws. The four string getters and getVersionCode call initRemoteConfig and
 * retry once. isForceUpdate has no handling, so its exceptions reach the caller. The reader keeps
 * no state of its own, and every call reads the value again.
 */
package app.remoteconfig;

/**
 * Remote config reader
 */
public final class RemoteConfig {

    public final static RemoteConfigReader reader = new RemoteConfigReader();

    public static final class RemoteConfigReader {

        public boolean isShowAdsGlobal() {
            // true is kept only if the lookup throws; otherwise the config's value for the key is
            // returned.
            boolean bool = true;
            try {
                bool = FirebaseConfig.reader.getRemoteConfig().getBoolean("show_ads_global");
            } catch (Exception ignored) {
            }
            return bool;
        }

        public boolean isShowAdsOnOpen() {
            boolean bool = true;
            try {
                bool = FirebaseConfig.reader.getRemoteConfig().getBoolean("show_ads_on_open");
            } catch (Exception ignored) {
            }
            return bool;
        }

        public boolean isShowAdsFavlist() {
            boolean bool = true;
            try {
                bool = FirebaseConfig.reader.getRemoteConfig().getBoolean("show_ads_favlist");
            } catch (Exception ignored) {
            }
            return bool;
        }

        public boolean isShowAdsPlaylist() {
            boolean bool = true;
            try {
                bool = FirebaseConfig.reader.getRemoteConfig().getBoolean("show_ads_playlist");
            } catch (Exception ignored) {
            }
            return bool;
        }

        public boolean isShowAdsPlaying() {
            boolean bool = true;
            try {
                bool = FirebaseConfig.reader.getRemoteConfig().getBoolean("show_ads_playing");
            } catch (Exception ignored) {
            }
            return bool;
        }

        public boolean isShowAdsOnExit() {
            boolean bool = true;
            try {
                bool = FirebaseConfig.reader.getRemoteConfig().getBoolean("show_ads_on_exit");
            } catch (Exception ignored) {
            }
            return bool;
        }

        public boolean isPlayDirect() {
            boolean bool = true;
            try {
                bool = FirebaseConfig.reader.getRemoteConfig().getBoolean("play_direct");
            } catch (Exception ignored) {
            }
            return bool;
        }

        public String getBackendAddress() {
            String backend;
            try {
                backend = FirebaseConfig.reader.getRemoteConfig().getString("backend_address");
            } catch (Exception e) {
                // Retry path: initRemoteConfig runs before a second lookup, and a failure in the
                // retry is not caught and propagates.
                FirebaseConfig.reader.initRemoteConfig();
                backend = FirebaseConfig.reader.getRemoteConfig().getString("backend_address");
            }
            return backend;
        }

        public String getSecKey() {
            String key;
            try {
                key = FirebaseConfig.reader.getRemoteConfig().getString("sec_key");
            } catch (Exception e) {
                FirebaseConfig.reader.initRemoteConfig();
                key = FirebaseConfig.reader.getRemoteConfig().getString("sec_key");
            }
            return key;
        }

        public String getAccessToken() {
            String token;
            try {
                token = FirebaseConfig.reader.getRemoteConfig().getString("access_token");
            } catch (Exception e) {
                FirebaseConfig.reader.initRemoteConfig();
                token = FirebaseConfig.reader.getRemoteConfig().getString("access_token");
            }
            return token;
        }

        public String getStreamServerUrl() {
            String url;
            try {
                url = FirebaseConfig.reader.getRemoteConfig().getString("stream_server_url");
            } catch (Exception e) {
                FirebaseConfig.reader.initRemoteConfig();
                url = FirebaseConfig.reader.getRemoteConfig().getString("stream_server_url");
            }
            return url;
        }

        public boolean isForceUpdate() {
            // No fallback: any exception from the lookup goes to the caller.
            return FirebaseConfig.reader.getRemoteConfig().getBoolean("force_update");
        }

        public int getVersionCode() {
            long _code;
            try {
                _code = FirebaseConfig.reader.getRemoteConfig().getLong("version_code");
            } catch (Exception e) {
                FirebaseConfig.reader.initRemoteConfig();
                _code = FirebaseConfig.reader.getRemoteConfig().getLong("version_code");
            }
            // Narrowing keeps only the low 32 bits, so 2147483648 becomes -2147483648 and
            // 4294967297 becomes 1.
            return (int) _code;
        }
    }
}
