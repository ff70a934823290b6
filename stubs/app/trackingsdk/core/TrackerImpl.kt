// Stand-in for the tracking SDK's tracker (the SDK is not served by any registry). It keeps the
// configuration, a visitor id ("everId") and a device id stored in the app's private preferences,
// and every track request the app makes, in order: a page, an event or the app start, with its
// parameters. The app's configuration names no track domain, so nothing is sent anywhere.
package app.trackingsdk.core

import android.content.Context
import android.content.SharedPreferences
import android.webkit.WebSettings
import app.track.model.MediaTag
import app.trackingsdk.TrackingConfiguration
import app.trackingsdk.TrackingLogger
import java.util.UUID

class TrackerImpl : tracking.Tracker() {
    var configuration: TrackingConfiguration? = null
        private set
    private var prefs: SharedPreferences? = null
    private var appContext: Context? = null
    private val memoryIds = HashMap<String, String>()

    /** The requests the app made, in order: "type", "name" and the request's parameters. */
    val requests: MutableList<Map<String, String?>> = java.util.Collections.synchronizedList(ArrayList())

    /** Media tags sent once in this session. */
    val sentMediaTags = ArrayList<MediaTag>()

    /** The sender the app start is handed to. */
    val sender = AppStartSender(this)

    /** Nothing is tracked until init has a configuration. */
    val sendingDisabled: Boolean
        get() = configuration == null

    @get:JvmName("everIdValue")
    val everId: String
        get() = storedId("ever_id")

    val deviceId: String
        get() = storedId("device_id")

    fun init(context: Context, configuration: TrackingConfiguration) {
        prefs = context.applicationContext.getSharedPreferences("tracking_sdk", Context.MODE_PRIVATE)
        appContext = context.applicationContext
        this.configuration = configuration
    }

    fun getLogger(): TrackingLogger = TrackingLogger

    override fun getUserAgent(): String = appContext?.let { WebSettings.getDefaultUserAgent(it) } ?: ""

    override fun getEverId(): String? = everId

    override fun trackEvent(eventName: String, trackingParams: HashMap<*, *>) =
        trackEvent(eventName, trackingParams.entries.associate { (k, v) -> k.toString() to v?.toString() })

    override fun trackPage(pageName: String, trackingParams: HashMap<*, *>) =
        trackPage(pageName, trackingParams.entries.associate { (k, v) -> k.toString() to v?.toString() })

    fun <V : String?> trackPage(pageName: String?, params: Map<String, V>) = record("page", pageName, params)

    fun <V : String?> trackEvent(eventName: String?, params: Map<String, V>) = record("event", eventName, params)

    internal fun record(type: String, name: String?, params: Map<String, String?>) {
        val request = LinkedHashMap<String, String?>()
        request["type"] = type
        request["name"] = name
        request.putAll(params)
        requests.add(request)
    }

    private fun storedId(key: String): String = synchronized(this) {
        val store = prefs
        if (store == null) {
            memoryIds.getOrPut(key) { newId() }
        } else {
            store.getString(key, null) ?: newId().also { store.edit().putString(key, it).apply() }
        }
    }

    private fun newId() = System.currentTimeMillis().toString() + UUID.randomUUID().toString().take(8)

    companion object {
        const val VERSION = "1.0-stand-in"

        @JvmStatic
        var instance: TrackerImpl? = null

        /** The configuration that init was given (the SDK's settings holder). */
        @JvmStatic
        fun sdkConfig(): TrackingConfiguration =
            instance?.configuration ?: throw IllegalStateException("the tracker has not been initialised")
    }
}
