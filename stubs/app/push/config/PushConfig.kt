// Stand-in for the push / in-app SDK's set-up settings (the SDK is not served by any registry).
package app.push.config

import android.app.Application

class PushConfig(
    val application: Application,
    val applicationCode: String?,
    val merchantId: String?,
    sharedPackageNames: List<String>,
    automaticPushSending: Boolean,
    notificationEventHandler: Any?,
    inAppEventHandler: Any?,
    verboseLogging: Boolean,
)
