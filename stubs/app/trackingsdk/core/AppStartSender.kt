// Stand-in for the tracking SDK's app-start request (the SDK is not served by any registry): the
// payload the app computes, the parameters it is sent with, and the sender that keeps it as the
// tracker's "appstart" request.
package app.trackingsdk.core

import android.content.Context

class AppStartPayload(
    val isSessionEnd: String?,
    val appId: String,
    val trackingVersion: String,
    val deviceId: String,
    val versionName: String?,
    val versionCode: String,
    val everId: String,
)

class AppStartSendParams(
    val payload: AppStartPayload,
    val params: Map<String, String?>,
    val loggingEnabled: Boolean,
    val sendingDisabled: Boolean,
    val context: Context,
)

class AppStartSender(private val tracker: TrackerImpl) {
    fun send(sendParams: AppStartSendParams) {
        val payload = sendParams.payload
        val request = linkedMapOf(
            "se" to payload.isSessionEnd,
            "appId" to payload.appId,
            "tv" to payload.trackingVersion,
            "did" to payload.deviceId,
            "vn" to payload.versionName,
            "vc" to payload.versionCode,
            "eid" to payload.everId,
            "logging" to sendParams.loggingEnabled.toString(),
        )
        request.putAll(sendParams.params)
        tracker.record("appstart", "appstart", request)
    }
}
