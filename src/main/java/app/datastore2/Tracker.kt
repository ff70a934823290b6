/*
 * Sends analytics calls through one lazily created TrackerImpl that every method shares. Each
 * tracking method builds a map of short parameter keys and passes it, with a name, to the
 * tracker's trackEvent or trackPage. trackPageView also derives a page name from a URI and adds
 * media-tag parameters, using the tracker's sentMediaTags list to avoid repeating a tag.
 * trackAppStart gathers the app version and tracker identifiers into a payload and hands it to the
 * tracker's sender. buildEidQuery exposes the tracker's everId as a query string.
 */
package app.datastore2

import android.content.Context
import android.net.Uri
import android.os.Build
import app.track.model.MediaTag
import app.trackingsdk.core.AppStartPayload
import app.trackingsdk.core.AppStartSendParams
import app.trackingsdk.core.TrackerImpl
import de.syritia.blaetterkatalog.customer.emp.BuildConfig

/**
 * Util for work with Caldalin.
 */

object Tracker {
    val trackingIds = listOf("YOUR_TRACK_ID_1", "YOUR_TRACK_ID_2")

    // Returns the shared tracking instance, creating it on first use.
    private fun trackingInstance(): TrackerImpl = synchronized(TrackerImpl::class.java) {
        // Locking on the TrackerImpl class turns the null check and the assignment into one step,
        // so concurrent callers get the same instance.
        if (TrackerImpl.instance == null) {
            TrackerImpl.instance = TrackerImpl()
        }
        TrackerImpl.instance!!
    }

    fun buildEidQuery(): String {
        // With everId abc at millis 42 this returns ?wt_eid=abc&wt_t=42; the leading ? means
        // callers append it to a URL without a query.
        return "?wt_eid=" + trackingInstance().everId + "&wt_t=" + System.currentTimeMillis()
    }

    fun trackEvent(eventName: String?, eventValue: String?, category: String?) {
        val analytics = trackingInstance()
        if (BuildConfig.DEBUG) {}

        // ck1 is always put, even when eventName is null; ck2 and ck3 appear only for non-null
        // values.
        val properties = mutableMapOf<String, String?>("ck1" to eventName)

        if (eventValue != null) {
            properties["ck2"] = eventValue
        }

        if (category != null) {
            properties["ck3"] = category
        }

        analytics.trackEvent(eventName, properties)
    }

    fun trackIndexedParam(paramNumber: Int, value: String?) {
        val analytics = trackingInstance()

        if (BuildConfig.DEBUG) {}

        // Parameter number 3 with value x gives the key cp3 mapped to x, and the same value is
        // also used as the page name.
        val params = mutableMapOf<String, String?>("cp" + paramNumber to value)

        analytics.trackPage(value, params)
    }

    fun trackContentType(contentType: String?) {
        val analytics = trackingInstance()

        // A null content type sends nothing.
        if (contentType != null) {
            if (BuildConfig.DEBUG) {}

            val properties = mutableMapOf<String, String?>("ct" to contentType)

            analytics.trackEvent(contentType, properties)
        } else {
            if (BuildConfig.DEBUG) {}
        }
    }

    fun trackPageView(pageURL: Uri, contentType: String?, mediaTagName: String?) {
        val analytics = trackingInstance()

        if (mediaTagName != null) {
            if (BuildConfig.DEBUG) {}

            var mediaTag: MediaTag? = MediaTag(mediaTagName).apply {
                parameter = "wt_mc"
                action = MediaTag.Action.VIEW
                sendOnce = true
            }

            val pageName = pageURL.buildUpon().clearQuery().scheme("").build().toString()
                .replace("://", "")
                .replace(".", "_")
                .replace("/", ".")

            val additionalParams = mutableMapOf<String, String?>()

            // A media tag already sent in this session is not sent again; at most 100 are remembered.
            if (mediaTag!!.sendOnce) {
                val tags = analytics.sentMediaTags
                if (tags.contains(mediaTag)) {
                    // A null tag skips the media parameters below, but the page view itself is
                    // still sent.
                    mediaTag = null
                } else {
                    if (tags.size > 99) {
                        // Index 0 holds the oldest entry, because tags are appended at the end.
                        tags.removeAt(0)
                    }
                    tags.add(mediaTag!!)
                }
            }

            val params = mutableMapOf<String, String?>().apply {
                putAll(additionalParams)
            }

            if (mediaTag != null) {
                val mediaTagParams = mutableMapOf<String, String>()

                // Only CLICK maps to c; the tag built above uses VIEW, so it gets v.
                mediaTagParams["mca"] = if (MediaTag.Action.CLICK == mediaTag.action) "c" else "v"

                val tagValue = mediaTag.name
                if (!tagValue.isBlank()) {
                    // The name is appended unencoded after the encoded parameter: wt_mc with the
                    // name promo gives wt_mc%3Dpromo.
                    mediaTagParams["mc_param_changer"] = Uri.encode(mediaTag.parameter + "=") + tagValue
                } else {
                    mediaTagParams["mc"] = mediaTag.parameter
                }

                params.putAll(mediaTagParams)
            }

            analytics.trackPage(pageName, params)
        } else {
            if (BuildConfig.DEBUG) {}
        }
    }

    /** A screen's page view under its page name (the coupon screen's "Couponpool"). */
    fun trackPage(context: Context?, pageName: String) {
        // The map is empty, so only the page name is tracked.
        trackingInstance().trackPage(pageName, mutableMapOf())
    }

    fun trackAppStart(context: Context?, isSessionEnd: String?) {
        // Without a context there is no package information, so no start event is sent.
        if (context == null) {
            return
        }
        val analytics = trackingInstance()

        if (BuildConfig.DEBUG) {}

        val params = mutableMapOf<String, String?>()

        val sdkConfig = TrackerImpl.sdkConfig()

        val deviceId = analytics.deviceId

        val trackingSender = analytics.sender
        val appId = context.packageName
        val trackingVersion = TrackerImpl.VERSION

        val packageManager = context.packageManager
        val packageName = context.packageName

        val versionName = packageManager.getPackageInfo(packageName, 0).versionName

        // From API 28 the long version code is read; earlier versions use the deprecated int
        // field.
        val versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            packageManager.getPackageInfo(packageName, 0).longVersionCode.toString()
        } else {
            @Suppress("DEPRECATION")
            packageManager.getPackageInfo(packageName, 0).versionCode.toString()
        }

        val eid = analytics.everId

        val payload = AppStartPayload(
            isSessionEnd,
            appId,
            trackingVersion,
            deviceId,
            versionName,
            versionCode,
            eid
        )

        val isLoggingEnabled = sdkConfig.isLoggingEnabled()
        val sendingDisabled = analytics.sendingDisabled

        // params stays empty here; the app and tracker data travel in the payload.
        val sendParams = AppStartSendParams(
            payload,
            params,
            isLoggingEnabled,
            sendingDisabled,
            context
        )

        // The start event is only sent when sending is not disabled.
        if (!sendingDisabled) {
            trackingSender.send(sendParams)
        }
    }
}
