/*
 * Recognises shop registration links. It answers them by launching the login activity through the
 * fragment's launcher, asking it to start on registration and not to forward to the account.
 */
package app.deeplink

import android.content.Intent
import app.auth.BaseAuthFragment
import app.launcher.ActivityLauncher
import de.syritia.blaetterkatalog.customer.emp.activity.LoginActivity

/** A registration link of the own shop opens LoginActivity on its registration step. */
internal class RegistrationHandler : LinkHandler() {
    var baseUrl: String? = null

    override fun matches(incomingNavigationItem: String): Boolean {
        // While baseUrl is null the prefix is empty, and every string starts with it, so only the
        // two path checks decide.
        val prefix = baseUrl ?: ""
        return incomingNavigationItem.startsWith(prefix) &&
            (incomingNavigationItem.contains("/registration") || incomingNavigationItem.contains("Account-Register"))
    }

    override fun open(url: String?, fragment: BaseAuthFragment) {
        val intent = Intent()
        intent.setClassName("de.syritia.blaetterkatalog.customer.emp", LoginActivity::class.java.name)
        intent.putExtra("startWithRegistration", true)
        intent.putExtra("forwardToAccount", false)
        fragment.loginLauncher?.let { ActivityLauncher.launchIntent(it, intent) }
    }
}
