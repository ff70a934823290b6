// Stand-in for Firebase Remote Config's settings (not served by any registry here).
package com.google.firebase.remoteconfig

class FirebaseRemoteConfigSettings private constructor(val minimumFetchIntervalInSeconds: Long) {
    class Builder {
        private var minimumFetchInterval = 43200L

        fun setMinimumFetchIntervalInSeconds(seconds: Long): Builder {
            minimumFetchInterval = seconds
            return this
        }

        fun build() = FirebaseRemoteConfigSettings(minimumFetchInterval)
    }
}
