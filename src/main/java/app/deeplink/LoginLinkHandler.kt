/*
 * Recognizes login links and starts the login activity for them through the fragment's login
 * launcher. matches accepts a link in three cases: it contains the guest-login prefix, it contains
 * the translated LINK_LOGIN2 value together with one of two shop names, or it contains one of two
 * fixed login fragments. open then sets a flag saying whether guest login should be shown.
 */
package app.deeplink

import android.content.Context
import android.content.Intent

import app.auth.BaseAuthFragment
import de.syritia.blaetterkatalog.customer.emp.activity.LoginActivity
import app.launcher.ActivityLauncher
import app.datastore2.Translator
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class LoginLinkHandler : LinkHandler() {
    /**
     * A null or empty value turns off guest-login matching, because matchesPrefix then returns
     * false.
     */
    var guestLoginPrefix: String? = null
    val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
    /**
     * Construction throws if Translator has no instance yet.
     */
    val config: Translator = Translator.instance
        ?: throw RuntimeException("You must pass a context to create a new instance!!")

    override fun matches(incomingNavigationItem: String): Boolean {
        // Boolean or evaluates every operand, so all checks run on each call, including the
        // translation lookup.
        return matchesPrefix(incomingNavigationItem, guestLoginPrefix) or
            (matchesPrefix(incomingNavigationItem, config.translate("LINK_LOGIN2")) &&
                (matchesPrefix(incomingNavigationItem, "merchshop")
                    or matchesPrefix(incomingNavigationItem, "bigstore"))) or
            incomingNavigationItem.contains("https://www.merchshop.de.example/log_login/") or
            incomingNavigationItem.contains("Login-Login")
    }

    override fun open(incomingNavigationItem: String?, masterFragment: BaseAuthFragment) {
        // True only when guestLoginPrefix is set and the link contains it.
        val displayGuestLogin = matchesPrefix(incomingNavigationItem, guestLoginPrefix)
        val context: Context? = masterFragment.context
        val intent = Intent()

        if (context != null) {
            intent.setClass(context, LoginActivity::class.java)
        } else {
            // Without a context, the activity is addressed by package and class name.
            intent.setClassName("de.syritia.blaetterkatalog.customer.emp", LoginActivity::class.java.name)
        }
        // Start login normally, not with registration
        intent.putExtra("startWithRegistration", false)

        // forward user to Intent destination (account) or just start normal process (e.g. start browsing products)
        intent.putExtra("forwardToAccount", false)

        intent.putExtra("displayGuestLogin", displayGuestLogin)

        val loginLauncher = masterFragment.loginLauncher
        // If there is no launcher, the prepared intent is never started.
        if (loginLauncher != null) {
            ActivityLauncher.launchIntent(loginLauncher, intent)
        }
    }

    companion object {
        fun matchesPrefix(str: String?, prefix: String?): Boolean {
            // Despite its name, this is a substring test. For example, the link /a/guest/b matches
            // the prefix guest.
            return prefix != null && prefix.isNotEmpty() && str != null && str.contains(prefix)
        }
    }
}
