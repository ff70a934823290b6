/*
 * Handles clicks where kind selects both the action and how target is cast. Kind 0 treats target
 * as a View and navigates to barcode information. Kind 1 starts a password reset from the large
 * login screen. Any other kind moves from social login to large login.
 */
package app.auth

import android.view.View
import androidx.navigation.Navigation
import app.datastore2.Tracker
import app.deeplink.NavigationRouter
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.LargeLoginFragment
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.SocialLoginFragment
import de.syritia.blaetterkatalog.customer.emp.R

class FragmentClickListener(val target: Any, val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // The nav controller is looked up from target, not from the clicked view.
                Navigation.findNavController(target as View).navigate(R.id.action_barcode_scanner_to_barcode_information, null, null)
            }

            1 -> {
                val fragment = target as LargeLoginFragment
                onForgetPasswordClicked(fragment)
            }

            else -> {
                val options = target as SocialLoginFragment
                val nav = options.navController
                if (nav != null) {
                    // The social login fragment's own arguments are forwarded; without a nav
                    // controller the click is ignored.
                    nav.navigate(R.id.action_socialLoginFragment_to_largeLoginFragment, options.arguments, null)
                }
            }
        }
    }

    private fun onForgetPasswordClicked(fragment: LargeLoginFragment) {
        Tracker.trackEvent("Button.Login", "forgotpassword", "FirsStep")
        // The event is tracked first, then the password reset deep link is routed only if a router
        // instance exists.
        val instance = NavigationRouter.RouterHolder.getInstance()
        if (instance != null) {
            instance.route("empapp://passwordresetdialog", fragment)
        }
    }
}
