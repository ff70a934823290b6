package app.datastore2

import android.content.Context
import android.net.Uri
import android.os.Build
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import support.ViewUtils

/**
 * Util for work with Caldalin.
 */

object Tracker {
    /**
     * These two ids are kept as listed; nothing in this object reads them.
     */
    val trackingIds = ViewUtils.listOfElements("YOUR_TRACK_ID_1", "YOUR_TRACK_ID_2")

    // Returns the shared tracking instance, creating it on first use.
    private fun trackingInstance(): Z9.l_2 = synchronized(Z9.l_2::class) {
        if (Z9.l_2.o_3 == null) {
            Z9.l_2.o_3 = Z9.l_2()
        }
        Z9.l_2.o_3!!
    }

    /**
     * Appends the instance's id and the current time in milliseconds, so two calls in different
     * milliseconds never return the same query.
     */
    fun buildEidQuery(): String {
        return "?wt_eid=" + trackingInstance().a() + "&wt_t=" + System.currentTimeMillis()
    }

    fun trackEvent(eventName: String?, eventValue: String?, category: String?) {
        val analytics = trackingInstance()
        if (BuildConfig.debug) {}

        // "ck1" is always present, even when eventName is null; "ck2" and "ck3" are added only for
        // non-null values.
        val properties = mutableMapOf<String, String?>("ck1" to eventName)

        if (eventValue != null) {
            properties["ck2"] = eventValue
        }

        if (category != null) {
            properties["ck3"] = category
        }

        analytics.c(eventName, properties)
    }

    fun trackIndexedParam(paramNumber: Int, value: String?) {
        val analytics = trackingInstance()

        if (BuildConfig.debug) {}

        // The key is built from the number, so 3 gives "cp3"; no range check is made on
        // paramNumber.
        val params = mutableMapOf<String, String?>("cp" + paramNumber to value)

        analytics.d(value, params)
    }

    fun trackContentType(contentType: String?) {
        val analytics = trackingInstance()

        // A null content type sends nothing.
        if (contentType != null) {
            if (BuildConfig.debug) {}

            val properties = mutableMapOf<String, String?>("ct" to contentType)

            analytics.c(contentType, properties)
        } else {
            if (BuildConfig.debug) {}
        }
    }

    fun trackPageView(pageURL: Uri, contentType: String?, mediaTagName: String?) {
        val analytics = trackingInstance()

        // Without a media tag name no page view is sent at all, not even the plain page name.
        if (mediaTagName != null) {
            if (BuildConfig.debug) {}

            var mediaTag: ia.a_2? = ia.a_2(mediaTagName).apply {
                c = "wt_mc"
                d = ia.a_2.a_3.VIEW
                b = true
            }

            val pageName = pageURL.buildUpon().clearQuery().scheme("").build().toString()
                .replace("://", "")
                .replace(".", "_")
                .replace("/", ".")

            val additionalParams = mutableMapOf<String, String?>()

            // A media tag already sent in this session is not sent again; at most 100 are remembered.
            val session = analytics.m_3.value
            if (mediaTag.b) {
                val tags = session.a
                if (tags.contains(mediaTag)) {
                    mediaTag = null
                } else {
                    // The oldest entry is evicted before adding, so the list never grows past 100.
                    if (tags.size > 99) {
                        tags.removeAt(0)
                    }
                    tags.add(mediaTag)
                }
            }

            val params = mutableMapOf<String, String?>().apply {
                putAll(additionalParams)
            }

            // A null tag here means it was a repeat, and the page name is sent without media tag
            // parameters.
            if (mediaTag != null) {
                val mediaTagParams = mutableMapOf<String, String>()

                ja.e_2.a(
                    "mca",
                    if (ia.a_2.a_3.CLICK == mediaTag.d) "c" else "v",
                    mediaTagParams
                )

                val tagValue = mediaTag.a
                // A non-blank tag name is sent under "mc_param_changer"; a blank one falls back to
                // the bare "mc" value.
                if (!tagValue.isBlank()) {
                    ja.e_2.a(
                        "mc_param_changer",
                        ja.e_2.c(mediaTag.c + "=") + tagValue,
                        mediaTagParams
                    )
                } else {
                    ja.e_2.a("mc", mediaTag.c, mediaTagParams)
                }

                params.putAll(mediaTagParams)
            }

            analytics.d(pageName, params)
        } else {
            if (BuildConfig.debug) {}
        }
    }

    fun trackAppStart(context: Context?, isSessionEnd: String?) {
        // Returns before the shared instance is touched, so a null context never creates it.
        if (context == null) {
            return
        }
        val analytics = trackingInstance()

        if (BuildConfig.debug) {}

        val params = mutableMapOf<String, String?>()

        val sdkConfig = ka.d_2.b()

        val deviceId = la.e_2.a(true)

        val trackingSender = analytics.f_3.value
        val appId = ja.c_2.a(context)
        val trackingVersion = trackingInstance().h().i()

        val packageManager = context.packageManager
        val packageName = context.packageName

        // getPackageInfo throws NameNotFoundException if the package is not found.
        val versionName = packageManager.getPackageInfo(packageName, 0).versionName

        // longVersionCode exists only from API 28; older releases use the deprecated int
        // versionCode.
        val versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            packageManager.getPackageInfo(packageName, 0).longVersionCode.toString()
        } else {
            @Suppress("DEPRECATION")
            packageManager.getPackageInfo(packageName, 0).versionCode.toString()
        }

        val eid = analytics.a()

        val payload = da.e_2(
            isSessionEnd,
            appId,
            trackingVersion,
            deviceId,
            versionName,
            versionCode,
            eid
        )

        val isLoggingEnabled = sdkConfig.b()
        // This flag is passed into the send parameters and also decides below whether anything is
        // launched.
        val sendingDisabled = analytics.i()

        val sendParams = ga.d_2.a_2(
            payload,
            params,
            isLoggingEnabled,
            sendingDisabled,
            context
        )

        val dispatchers = analytics.e()

        // The start event is only sent when sending is not disabled.
        if (!sendingDisabled) {
            val dispatcherContext = dispatchers.c.plus(y6.b_2.i(trackingSender.a()))
            @Suppress("UNCHECKED_CAST")
            val sendJob = ga.e_2(sendParams, trackingSender, null) as suspend CoroutineScope.() -> Unit
            trackingSender.e.launch(dispatcherContext, block = sendJob)
        }
    }
}
