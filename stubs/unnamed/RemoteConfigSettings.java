/*
 * Stand-in for Firebase Remote Config's settings (FirebaseRemoteConfigSettings and its Builder),
 * which are not served here. The stand-in RemoteConfig has no server, so the fetch interval is
 * only kept.
 */
package unnamed;

public class RemoteConfigSettings {

    public final long minimumFetchIntervalInSeconds;

    RemoteConfigSettings(long minimumFetchIntervalInSeconds) {
        this.minimumFetchIntervalInSeconds = minimumFetchIntervalInSeconds;
    }

    public static class Builder {

        private long minimumFetchIntervalInSeconds;

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            minimumFetchIntervalInSeconds = seconds;
            return this;
        }

        public RemoteConfigSettings build() {
            return new RemoteConfigSettings(minimumFetchIntervalInSeconds);
        }
    }
}
