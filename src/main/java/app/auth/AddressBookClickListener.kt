/*
 * Handles a tap on the address book entry of the account settings screen. It records a tracking
 * event, then navigates to the addresses destination with a start URL bundle built from the
 * translated ADDRESS_EDIT_URL key.
 */
package app.auth

import android.view.View
import de.syritia.blaetterkatalog.customer.emp.fragments.AccountSettingsFragment
import app.datastore2.Tracker
import app.datastore2.Translator
import app.datastore2.AppActions
import de.syritia.blaetterkatalog.customer.emp.R

internal class AddressBookClickListener(val fragment: AccountSettingsFragment, val translator: Translator) : View.OnClickListener {
    override fun onClick(v: View?) {
        Tracker.trackEvent("Button.Myaccount", "Navigation", "toAddressbook")
        // navController is nullable, so when the fragment has none the tap is only tracked and
        // nothing is navigated.
        fragment.navController?.navigate(R.id.action_accountSettingsFragment_to_addressesFragment, AppActions.createStartUrlBundle(translator.translate("ADDRESS_EDIT_URL")), null)
    }

}
