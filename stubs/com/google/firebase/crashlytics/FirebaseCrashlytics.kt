// Stand-in for Firebase Crashlytics (not served by any registry here): keeps the collection flag,
// the custom keys, the breadcrumb log and the recorded exceptions in memory, and writes each to the
// Android log. Nothing is sent anywhere.
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {
    var collectionEnabled = false
        private set
    val customKeys = LinkedHashMap<String, String>()
    val breadcrumbs = ArrayList<String>()
    val recordedExceptions = ArrayList<Throwable>()

    fun setCrashlyticsCollectionEnabled(enabled: Boolean) {
        collectionEnabled = enabled
    }

    fun setCustomKey(key: String, value: String) {
        customKeys[key] = value
    }

    fun log(message: String) {
        breadcrumbs.add(message)
        Log.d(TAG, message)
    }

    fun recordException(throwable: Throwable) {
        recordedExceptions.add(throwable)
        Log.w(TAG, "recorded", throwable)
    }

    companion object {
        private const val TAG = "Crashlytics"
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
