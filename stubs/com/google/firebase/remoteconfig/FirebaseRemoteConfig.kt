// Stand-in for Firebase Remote Config (not served by any registry here). No server can be reached:
// fetchAndActivate completes at once with false (nothing new fetched), and the values are the
// defaults the app sets from its XML resource (<entry><key/><value/></entry>).
package com.google.firebase.remoteconfig

import android.app.Application
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.xmlpull.v1.XmlPullParser

class FirebaseRemoteConfig private constructor() {
    /**
     * Each setDefaultsAsync call adds to these defaults, whereas Remote Config replaces the whole
     * default set on each call.
     */
    private val defaults = HashMap<String, String>()

    /** The fetch interval matters to no fetch here: the values are the defaults. */
    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void> = Tasks.forResult(null)

    fun setDefaultsAsync(resourceId: Int): Task<Void> {
        val parser = application().resources.getXml(resourceId)
        var key: String? = null
        var tag: String? = null
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            when (parser.eventType) {
                XmlPullParser.START_TAG -> tag = parser.name
                XmlPullParser.TEXT -> when (tag) {
                    "key" -> key = parser.text.trim()
                    "value" -> key?.let { defaults[it] = parser.text.trim() }
                }
                XmlPullParser.END_TAG -> tag = null
            }
        }
        return Tasks.forResult(null)
    }

    fun setDefaultsAsync(values: Map<String, Any>): Task<Void> {
        values.forEach { (key, value) -> defaults[key] = value.toString() }
        return Tasks.forResult(null)
    }

    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(false)

    /**
     * Only "true", in any case, counts as true here, whereas Remote Config also reads 1, t, yes, y
     * and on as true.
     */
    fun getBoolean(key: String): Boolean = defaults[key]?.toBoolean() ?: false

    fun getString(key: String): String = defaults[key] ?: ""

    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance

        private fun application(): Application =
            Class.forName("android.app.AppGlobals").getMethod("getInitialApplication").invoke(null) as Application
    }
}
