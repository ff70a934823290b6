// Stand-in for Firebase Remote Config's settings (not served by any registry here).
package com.google.firebase.remoteconfig

class FirebaseRemoteConfigSettings private constructor() {
    class Builder {
        /**
         * The interval is ignored here, unlike Remote Config.
         */
        fun setMinimumFetchIntervalInSeconds(seconds: Long): Builder = this

        fun build() = FirebaseRemoteConfigSettings()
    }
}
