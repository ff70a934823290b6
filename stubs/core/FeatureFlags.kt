// Stand-in for the push SDK's feature switch (the SDK is not served): the same question as
// PushSdk.isFeatureEnabled, under the name startup.MobileEngageStartupTask calls.
package core

import app.push.PushSdk

object FeatureFlags {
    @JvmStatic
    fun isEnabled(feature: PushSdk.Feature): Boolean = PushSdk.isFeatureEnabled(feature)
}
