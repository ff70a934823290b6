/*
 * Dispatches a view click on the integer a to one of several screen actions, casting b to the type
 * that action needs, so a mismatched b throws ClassCastException. Case 0 does nothing, case 1
 * reselects the home tab, case 2 opens the contact screen from the account page, and any other
 * value opens the password sign-in screen.
 */
package com.selviren.mobile.sdk.core.ui.dialog.internalbrowser

import android.os.Bundle
import android.view.View

import de.syritia.blaetterkatalog.customer.emp.activity.MainActivity
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.LargeLoginFragment

import app.auth.MyAccountFragment
import navigation.NavigationUtils
import app.datastore2.Tracker
import de.syritia.blaetterkatalog.customer.emp.R

class b_2(val b: Any?, val a: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (a) {
            0 -> {
                // The payment SDK's internal browser dialog stays out of the build (README).
                /* val fragment = b as BaseInternalBrowserDialogFragment
                fragment.c(view) */
            }
            1 -> {
                val activity = b as MainActivity
                val destination = activity.navController.currentDestination
                if (destination != null) {
                    val parent = destination.parent
                    // The home tab is reselected only when the parent graph of the current
                    // destination has the id R.id.home.
                    if (parent != null && parent.id == R.id.home) {
                        activity.binding?.bottomNavigationView?.setSelectedItemId(R.id.home)
                    }
                }
            }
            2 -> {
                val fragment = b as MyAccountFragment
                val title = fragment.translator.translate("MENULINK_CONTACT")
                val navController = fragment.navController
                if (navController != null) {
                    NavigationUtils.navigateWithTitle(navController, R.id.action_myAccountFragment_to_contact, title)
                }
                // The tracking event is sent even when navController is null and no navigation
                // happened.
                Tracker.trackEvent("Navigation", "RightNavigation", "open_chat_page")
            }
            else -> {
                val fragment = b as LargeLoginFragment
                val bundle = Bundle()
                // Any null link in this chain gives a null email, which is still stored under the
                // "email" key.
                val email = fragment.binding?.emailInputLayout?.editText?.text?.toString()
                bundle.putString("email", email)
                fragment.navController?.navigate(R.id.action_largeLoginFragment_to_usePasswordStartFragment, bundle, null)
            }
        }
    }
}
