// Stand-in for the tracking SDK's tracker (the SDK is not served by any registry). It keeps the
// configuration, a visitor id ("everId") and a device id stored in the app's private preferences,
// and a queue of track requests (a page or event name with its parameters). With a trackDomain
// configured, each request is sent there over OkHttp as a GET, one track id at a time, with its
// parameters in the query; a request that was sent leaves the queue.
package app.trackingsdk.core

import android.content.Context
import android.content.SharedPreferences
import app.track.model.MediaTag
import app.trackingsdk.TrackingConfiguration
import java.util.UUID
import java.util.concurrent.Executors
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request

class TrackerImpl {
    var configuration: TrackingConfiguration? = null
        private set
    private var prefs: SharedPreferences? = null
    private var memoryIds = HashMap<String, String>()
    private val client by lazy { OkHttpClient() }
    private val sender = Executors.newSingleThreadExecutor()

    /** Requests not sent yet: "name" plus the request's parameters. */
    val queue: MutableList<Map<String, String?>> = java.util.Collections.synchronizedList(ArrayList())

    /** Media tags sent once in this session. */
    val sentMediaTags = ArrayList<MediaTag>()

    /** Sending is off until init has a configuration. */
    val sendingDisabled: Boolean
        get() = configuration == null

    val everId: String
        get() = storedId("ever_id")

    val deviceId: String
        get() = storedId("device_id")

    fun init(context: Context, configuration: TrackingConfiguration) {
        prefs = context.applicationContext.getSharedPreferences("tracking_sdk", Context.MODE_PRIVATE)
        this.configuration = configuration
    }

    fun trackPage(pageName: String?, params: Map<String, String?>) = enqueue("page", pageName, params)

    fun trackEvent(eventName: String?, params: Map<String, String?>) = enqueue("event", eventName, params)

    private fun enqueue(kind: String, name: String?, params: Map<String, String?>) {
        val request = LinkedHashMap<String, String?>()
        request["type"] = kind
        request["name"] = name
        request.putAll(params)
        queue.add(request)
        val config = configuration ?: return
        val domain = config.trackDomain ?: return
        sender.execute { send(domain, config.trackIds, request) }
    }

    private fun send(domain: String, trackIds: List<String>, request: Map<String, String?>) {
        val everId = everId
        val sent = trackIds.all { trackId ->
            val url = "$domain/$trackId/wt".toHttpUrlOrNull()?.newBuilder() ?: return@all false
            url.addQueryParameter("eid", everId)
            request.forEach { (key, value) -> if (value != null) url.addQueryParameter(key, value) }
            try {
                client.newCall(Request.Builder().url(url.build()).build()).execute().use { it.isSuccessful }
            } catch (e: java.io.IOException) {
                false
            }
        }
        if (sent) queue.remove(request)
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
    }
}
