/*
 * Handles a click by kind, using loosely typed target and owner objects. Kind 0 passes the term
 * bound to a UrlItemViewHolder to a SearchActionListener as a non-product selection. Any other
 * kind logs a tracking event and moves the AccountSettingsFragment to the user data screen with a
 * translated start URL.
 */
package app.search

import android.view.View
import app.datastore2.AppActions
import app.datastore2.Tracker
import app.datastore2.Translator
import de.syritia.blaetterkatalog.customer.emp.fragments.AccountSettingsFragment
import de.syritia.blaetterkatalog.customer.emp.R

class ActionClickListener(
    private val kind: Int, private val target: Any?,  // The object with the method to be executed
    private val owner: Any?
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val listener = target as SearchActionListener?
                val vh = owner as UrlItemViewHolder
                // Nothing happens when no listener was given, and the bound term itself may be
                // null.
                listener?.onTermSelected(vh.boundTerm, false)
            }

            else -> {
                val fragment = target as AccountSettingsFragment
                val t = owner as Translator
                val indexMyAccount: Int = AccountSettingsFragment.Companion.DEFAULT_INDEX
                Tracker.trackEvent("Button.Myaccount", "RightNavigation", "toAccount")
                // navController is nullable, so when it is absent no navigation happens, though
                // the event has already been tracked.
                fragment.navController?.navigate(
                    R.id.action_accountSettingsFragment_to_userData,
                    AppActions.createStartUrlBundle(t.translate("USERDATA_EDIT_URL")), null
                )
            }
        }
    }

}
