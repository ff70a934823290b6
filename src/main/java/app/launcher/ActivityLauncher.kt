/*
 * Thin static wrappers that route activity starts through an ActivityResultLauncher and
 * destination changes through a NavController. Java and Kotlin callers share one set of entry
 * points. The URL variants put the URL into a fresh Bundle. webDestination picks the web view
 * destination from where navigation currently is, and three aliases return the same choice.
 */
package app.launcher

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import de.syritia.blaetterkatalog.customer.emp.R

/** Starts a screen through a result launcher, so its result comes back to the caller's callback. */
object ActivityLauncher {
    /**
     * launch and launchIntent do the same thing: they hand the intent to the launcher, whose
     * registered callback later receives the result.
     */
    @JvmStatic
    fun launch(launcher: ActivityResultLauncher<Intent>, intent: Intent) {
        launcher.launch(intent)
    }

    // Main screen
    @JvmStatic
    fun launchIntent(launcher: ActivityResultLauncher<Intent>, intent: Intent) {
        launcher.launch(intent)
    }

    /** Opens [destinationId] with the url under "startUrlKey" (what BrowserFragment loads). */
    @JvmStatic
    fun navigate(navController: NavController, destinationId: Int, url: String?, navOptions: NavOptions?) {
        navController.navigate(destinationId, urlBundle(url), navOptions)
    }

    /**
     * These overloads pass args, options and extras through untouched; navigateWithOptions is the
     * same call under another name.
     */
    @JvmStatic
    fun navigate(navController: NavController, destinationId: Int, args: Bundle?, navOptions: NavOptions?, extras: Navigator.Extras?) {
        navController.navigate(destinationId, args, navOptions, extras)
    }

    @JvmStatic
    fun navigateWithOptions(navController: NavController, destinationId: Int, args: Bundle?, navOptions: NavOptions?, extras: Navigator.Extras?) {
        navController.navigate(destinationId, args, navOptions, extras)
    }

    @JvmStatic
    fun navigateToUrl(navController: NavController, destinationId: Int, url: String?) {
        navController.navigate(destinationId, urlBundle(url), null)
    }

    /** A navigation that fails (unknown action from the current destination) goes to [onError]. */
    @JvmStatic
    fun navigateSafely(navController: NavController, destinationId: Int, args: Bundle?, navOptions: NavOptions?, onError: (Exception) -> Unit) {
        // Only IllegalArgumentException (destination not reachable from the current node) and
        // IllegalStateException (no graph or current destination) reach onError. Any other
        // exception still propagates.
        try {
            navController.navigate(destinationId, args, navOptions)
        } catch (e: IllegalArgumentException) {
            onError(e)
        } catch (e: IllegalStateException) {
            onError(e)
        }
    }

    /**
     * The web shop destination that opened links load in: from the shop tab's pages the links' web
     * view (storefront_discounts_web_fragment), from the other screens the account pages' one.
     */
    @JvmStatic
    fun webDestination(navController: NavController): Int =
        if (navController.currentDestination?.parent?.id == R.id.home) R.id.storefront_discounts_web_fragment else R.id.accountReturnsFragment

    /**
     * Example: a current destination whose parent graph has id home gives
     * storefront_discounts_web_fragment. With no current destination the chain yields null, so
     * accountReturnsFragment is chosen.
     */
    @JvmStatic
    fun getBrowserDestinationId(navController: NavController): Int = webDestination(navController)

    @JvmStatic
    fun browserDestinationId(navController: NavController): Int = webDestination(navController)

    @JvmStatic
    fun resolveDestination(navController: NavController): Int = webDestination(navController)

    /**
     * A null URL is stored as an empty string, so startUrlKey is always present in the bundle.
     */
    private fun urlBundle(url: String?) = Bundle().apply { putString("startUrlKey", url ?: "") }
}
