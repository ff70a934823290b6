/*
 * Decides which https shop links the app opens itself and routes them. matches accepts a URL whose
 * host ends with an allowed suffix, unless the URL hits an excluded checkout or payment pattern.
 * open loads links on the current shop host in the web screen and asks the user before switching
 * to another country's shop. resolveUri is the follow-up step, which logs in to the chosen URL
 * through LoginTask.
 */
package app.deeplink

import android.net.Uri

import androidx.navigation.fragment.NavHostFragment

import java.util.regex.Pattern

import app.auth.BaseAuthFragment
import app.ui.click.CustomDialogFragment
import app.launcher.ActivityLauncher
import app.base.BaseScreenActivity
import app.base.QrShareClickListener
import app.datastore2.AppActions
import app.datastore2.LoginTask
import app.datastore2.SessionManager
import shop.instance.Country

class ShopUrlHandler : LinkHandler() {
    val allowedHostSuffixes: ArrayList<String> = arrayListOf(
        ".merchshop-online.com.example",
        ".merchshop.de.example",
        ".merchshop.at.example",
        ".merchshop-online.ch.example",
        ".merchshop-online.it.example",
        ".merchshop.fi.example",
        ".merchshop-shop.no.example",
        ".merchshop.co.uk.example",
        ".merchshop.ie.example",
        ".merchshop-shop.cz.example",
        ".merchshop-online.es.example",
        ".merchshop-shop.se.example",
        ".merchshop-shop.dk.example",
        ".bigstore.nl.example",
        ".bigstore.be.example",
        ".merchshop-online.be.example",
        ".merchshop-online.fr.example",
        ".merchshop-shop.sk.example",
        ".merchshop-shop.pl.example",
    ).apply { Country.values().forEach { add(it.baseUrl.substringAfter("://www").trimEnd('/')) } } // and the shops of shop/instance/Country.kt

    /**
     * Each entry is a regex searched anywhere in the whole URL string, not just the path. A
     * trailing letter followed by * also allows that letter to be absent, so /checkout* also
     * matches /checkou.
     */
    val excludedPathPatterns: ArrayList<String> = arrayListOf(
        "\\/checkout*",
        "\\/billing*",
        "\\/revieworder*",
        "\\/on\\/demandware.store\\/Sites-GLB-Site\\/fi_FI\\/Paytrail-Success*",
        "\\/on\\/demandware.store\\/Sites-GLB-Site\\/fi_FI\\/Paytrail-Failure*",
        "\\/on\\/demandware.store\\/Sites-GLB-Site\\/fi_FI\\/Paytrail-Notify*",
        "(\\/on\\/demandware.store\\/Sites-GLB-Site\\/)(.*)(\\/COInit-RedirectPaymentChoice)+",
        "(\\/on\\/demandware.store\\/Sites-GLB-Site\\/)(.*)(\\/Paypal-ContinueExpressCheckout)+",
        "\\/setpassword\\?*",
        "\\/shipping*",
    )

    override fun matches(incomingNavigationItem: String): Boolean {
        val uri = Uri.parse(incomingNavigationItem)
        val host = uri?.host
        host?.let {
            // The first suffix the host ends with decides the outcome. If the scheme is not https,
            // the code does not return but lets the loop continue, which ends in false.
            allowedHostSuffixes.forEach { hostSuffix ->
                if (host.endsWith(hostSuffix)) {
                    // Elvis binds more tightly than ==, so this compares the scheme with https,
                    // and a missing scheme fails.
                    if (uri?.scheme ?: null == "https") {
                        excludedPathPatterns.forEach { pathPattern ->
                            if (Pattern.compile(pathPattern).matcher(incomingNavigationItem).find()) {
                                return false
                            }
                        }
                        return true
                    }
                }
            }
        }
        return false
    }

    override fun open(incomingNavigationItem: String?, masterFragment: BaseAuthFragment) {
        val uri: Uri = Uri.parse(incomingNavigationItem);
        // Links on the shop host already in use open directly in the in-app web screen, with the
        // URL passed as its start URL.
        if (matchesCurrentHost(uri, currentShopHost())) {
            val bundle = AppActions.createStartUrlBundle(incomingNavigationItem)
            val navController = NavHostFragment.findNavController(masterFragment)
            navController.navigate(ActivityLauncher.webDestination(navController), bundle, null)
        } else {
            val activity: BaseScreenActivity? = masterFragment.empActivity
            // Without a BaseScreenActivity, no dialog is shown and the link is not opened.
            if (activity != null) {
                val builder = CustomDialogFragment.Builder()
                builder.stackedButtons = true
                builder.title = builder.context.translate("Different Country detected")
                builder.setMessage("Do you really want to switch to another Country for shopping with us?")
                // Switch shop passes the uri, the activity and this handler to
                // QrShareClickListener.
                builder.setRightButton(
                    "Switch shop",
                    QrShareClickListener(
                        uri = uri,
                        activity = activity,
                        data = this@ShopUrlHandler
                    ),
                )
                // Open in Browser passes the same uri to BrowserForwardClickListener.
                builder.setLeftButton(
                    "Open in Browser",
                    BrowserForwardClickListener(
                        uri = uri,
                        activity = activity,
                        owner = this@ShopUrlHandler,
                    ),
                )
                val dialog = builder.build()
                dialog.show(activity.supportFragmentManager, "customDialogTag")
            }
        }
    }

    companion object {
        /**
         * Runs LoginTask for the URI with the current SessionManager. AuthResponseHandler with
         * kind 0 receives failures, hiding the activity's progress and logging the throwable.
         * ResultCallback with mode 0 is the other callback.
         */
        fun resolveUri(uri: Uri, activity: BaseScreenActivity?) {
            val sessionManager = SessionManager.getInstance()
            LoginTask(sessionManager, uri.toString(), 1).dispatch(
                ResultCallback(0, activity, uri),
                AuthResponseHandler(activity, 0)
            )
        }
    }
}
