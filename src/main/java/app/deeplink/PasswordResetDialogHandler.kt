/*
 * Handles a password reset link by opening the reset start destination with a copy of the
 * fragment's arguments plus the stored login name. Copying the Bundle leaves the fragment's own
 * arguments unchanged when "email" is added. Any runtime failure is logged, not thrown.
 */
package app.deeplink

import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import app.auth.BaseAuthFragment
import app.datastore2.DataStorePreferences
import app.datastore2.Logger2
import de.syritia.blaetterkatalog.customer.emp.R

/** empapp://passwordresetdialog (the login screen's "forgot password"): the password reset start screen. */
internal class PasswordResetDialogHandler : LinkHandler() {
    override fun matches(incomingNavigationItem: String): Boolean =
        incomingNavigationItem.startsWith("empapp://passwordresetdialog")

    override fun open(url: String?, fragment: BaseAuthFragment) {
        // findNavController throws IllegalStateException when the fragment has no navigation host,
        // and navigate throws for an unknown destination. Both are RuntimeExceptions, so both end
        // in the catch below.
        try {
            // The start screen mails the reset code to "email": the name the login's e-mail step stored.
            val args = Bundle(fragment.arguments ?: Bundle())
            args.putString("email", DataStorePreferences.getString(DataStorePreferences.loginName, ""))
            NavHostFragment.findNavController(fragment).navigate(R.id.usePasswordStartFragment, args, null)
        } catch (e: RuntimeException) {
            Logger2.logBreadcrumb("Failed to open the password reset screen")
            Logger2.logException(e)
        }
    }
}
