// Stand-in for Firebase Analytics (not served by any registry here): keeps the logged events and
// the consent settings in memory, per process; nothing is sent.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle

class FirebaseAnalytics private constructor() {
    val loggedEvents = ArrayList<Pair<String, Bundle?>>()
    val consent = LinkedHashMap<ConsentType, ConsentStatus>()

    /**
     * Every event is kept as given, whereas Firebase Analytics drops events whose names are
     * invalid or reserved.
     */
    fun logEvent(name: String, params: Bundle?) {
        loggedEvents.add(name to params)
    }

    /** Nothing is sent, and nothing here reads user properties back. */
    fun setUserProperty(name: String, value: String?) {}

    fun setConsent(settings: Map<ConsentType, ConsentStatus>) {
        consent.putAll(settings)
    }

    enum class ConsentType { AD_STORAGE, ANALYTICS_STORAGE }

    enum class ConsentStatus { GRANTED, DENIED }

    object Param {
        const val SCREEN_NAME = "screen_name"
        const val SCREEN_CLASS = "screen_class"
        const val GROUP_ID = "group_id"
    }

    object Event {
        const val SCREEN_VIEW = "screen_view"
    }

    companion object {
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}
