// Stand-in for the push / in-app SDK's set-up settings (the SDK is not served by any registry).
package app.push.config

import android.app.Application

class PushConfig(
    val application: Application,
    val applicationCode: String?,
    val merchantId: String?,
    val sharedPackageNames: List<String>,
    val automaticPushSending: Boolean,
    val notificationEventHandler: Any?,
    val inAppEventHandler: Any?,
    val verboseLogging: Boolean,
)
