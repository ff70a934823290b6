package app.deeplink

import androidx.navigation.fragment.NavHostFragment
import app.auth.BaseAuthFragment
import app.datastore2.Logger2
import de.syritia.blaetterkatalog.customer.emp.R

/** empapp://passwordresetdialog (the login screen's "forgot password"): the password reset start screen. */
internal class PasswordResetDialogHandler : LinkHandler() {
    override fun matches(incomingNavigationItem: String): Boolean =
        incomingNavigationItem.startsWith("empapp://passwordresetdialog")

    override fun open(url: String?, fragment: BaseAuthFragment) {
        try {
            NavHostFragment.findNavController(fragment).navigate(R.id.usePasswordStartFragment, fragment.arguments, null)
        } catch (e: RuntimeException) {
            Logger2.logBreadcrumb("Failed to open the password reset screen")
            Logger2.logException(e)
        }
    }
}
