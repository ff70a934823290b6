// Stand-in for Firebase Crashlytics (not served by any registry here): writes the collection flag,
// the custom keys, the breadcrumb log and the recorded exceptions to the Android log. Nothing is
// sent anywhere.
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {
    /**
     * The flag is only logged here, whereas Crashlytics keeps it across launches and reports by
     * it.
     */
    fun setCrashlyticsCollectionEnabled(enabled: Boolean) {
        Log.d(TAG, "collection enabled: $enabled")
    }

    fun setCustomKey(key: String, value: String) {
        Log.d(TAG, "$key = $value")
    }

    fun log(message: String) {
        Log.d(TAG, message)
    }

    fun recordException(throwable: Throwable) {
        Log.w(TAG, "recorded", throwable)
    }

    companion object {
        private const val TAG = "Crashlytics"
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
