/*
 * Takes a broadcast and, if it targets this app's own package with the listener action, hands its
 * non-empty dmcUserId extra to the IdentityManager singleton; any other intent is ignored.
 */
package caldalin.android.sdk.integration

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import identity.IdentityManager

class EngageIntegrationReceiver : BroadcastReceiver() {

    val listenerAction = "caldalin.android.sdk.integration.MappIntelligenceListener"

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent == null || context == null) return

        val action = intent.action
        val componentName = intent.component
        val listenerPackage = componentName?.packageName
        // An intent with no explicit component gives a null package, which never equals the
        // context's package, so such intents are ignored.
        val isCorrectPackage = listenerPackage.equals(context.packageName, ignoreCase = false)

        if (isCorrectPackage && listenerAction == action) {
            val bundle = intent.extras
            if (bundle != null) {
                val dmcUserId = bundle.getString("dmcUserId")
                if (!dmcUserId.isNullOrEmpty()) {
                    IdentityManager.getInstance().setDmcUserId(dmcUserId)
                }
            }
        }
    }
}
