/*
 * Dispatches a click by kind: 5 and 1 open the store listing, and 2 applies the settings. Each
 * branch casts target to its own type, so the target must match the kind given, and any other kind
 * does nothing.
 */
package app.base

import android.view.View
import app.auth.MyAccountFragment
import app.datastore2.AppActions
import de.syritia.blaetterkatalog.customer.emp.fragments.SettingsFragment

/** Kind 5: the optional update dialog's "Update Now" opens the store listing; kind 1: so does the account menu's update button. Kind 2: the settings' shop switch confirmation applies the chosen shop. */
class ActionClickListener(private val target: Any?, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (kind == 5) {
            AppActions.openStoreListing(target as BaseScreenActivity)
        } else if (kind == 1) {
            // requireActivity throws IllegalStateException when the fragment is no longer
            // attached, and the activity it returns must be a BaseScreenActivity.
            AppActions.openStoreListing((target as MyAccountFragment).requireActivity() as BaseScreenActivity)
        } else if (kind == 2) {
            (target as SettingsFragment).checkAndApplySettings()
        }
    }
}
