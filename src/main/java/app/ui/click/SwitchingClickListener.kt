/*
 * Handles a click with one of three actions, chosen by the type fixed at construction. Each branch
 * casts the target to its own fragment class, so a type that does not match the fragment throws
 * ClassCastException.
 */
package app.ui.click

import android.view.View
import androidx.fragment.app.Fragment
import app.login.LoginOptions
import com.facebook.login.LoginManager as ApplicationContainer
import com.google.android.gms.auth.api.signin.GoogleSignIn
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.LargeLoginFragment
import de.syritia.blaetterkatalog.customer.emp.fragments.SettingsFragment

class SwitchingClickListener(@JvmField val target: Fragment, @JvmField val type: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                (target as CustomDialogFragment).also {
                    // The dialog is dismissed even when no left listener is set.
                    it.leftClickListener?.onClick(v)
                }.also { it.dismiss() }
            }
            1 -> {
                (target as SettingsFragment).also {
                    // The snackbar is dismissed before the instances are reloaded.
                    it.httpErrorSnackbar?.dismiss()
                }.also { it.loadAvailableInstances() }
            }

            else -> {
                (target as LargeLoginFragment).apply {
                    // With no context attached, the click does nothing.
                    context?.also {
                        // fails if the controller interface has not been set yet
                        controllerInterface
                        // Signs out of Google first, then logs out through ApplicationContainer.
                        GoogleSignIn.getClient(requireContext(), LoginOptions.create()).signOut()
                        ApplicationContainer.getInstance().logOut()
                    }
                }
            }
        }
    }
}
