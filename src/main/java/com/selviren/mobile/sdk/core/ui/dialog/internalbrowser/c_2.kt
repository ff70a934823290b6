/*
 * Dispatches a view click on the integer a, casting b to the type each case needs, so a mismatched
 * b throws ClassCastException. Case 0 does nothing, case 1 opens account settings from the account
 * page and logs a tracking event, and any other value shows an info dialog with a translated
 * marketing-consent notice and an OK button.
 */
package com.selviren.mobile.sdk.core.ui.dialog.internalbrowser

import android.view.View


import app.auth.MyAccountFragment
import app.ui.click.CustomDialogFragment
import app.datastore2.Tracker
import app.auth.OkClickListener as DialogButtonListener
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.RegistrationFragment
import de.syritia.blaetterkatalog.customer.emp.R

class c_2(val b: Any?, val a: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (a) {
            0 -> {
                // The payment SDK's internal browser dialog stays out of the build (README).
                /* val fragment = b as BaseInternalBrowserDialogFragment
                fragment.a(view) */
            }
            1 -> {
                val fragment = b as MyAccountFragment
                fragment.navController?.navigate(R.id.accountSettingsFragment, null, null)
                // The event is tracked even if navController is null and the navigate call was
                // skipped.
                Tracker.trackEvent("Button.Myaccount", "RightNavigation", "toAccountsettings")
            }
            else -> {
                val fragment = b as RegistrationFragment
                val builder = CustomDialogFragment.Builder()
                builder.headerType = 0
                builder.headerIcon = R.drawable.ic_info
                builder.setMessage(fragment.translator.translate("We use your e-mail address for direct marketing of our own similar products or services. You can object to the use of your e-mail address at any time without costs arising by virtue thereof, other than the transmission costs pursuant to the basic rates"))
                builder.cancelable = true
                // Each click builds a new dialog and a new DialogButtonListener for its right
                // button.
                builder.setRightButton(fragment.getString(android.R.string.ok), DialogButtonListener())
                val dialog = builder.build()
                val activity = fragment.activity
                // Only show the dialog while the hosting activity is still alive
                if (activity != null && !activity.isFinishing) {
                    // The dialog is shown through the parent fragment manager with a null tag, so
                    // repeated clicks can stack several copies.
                    val parentFragmentManager = fragment.parentFragmentManager
                    dialog.show(parentFragmentManager, null)
                }
            }
        }
    }
}
