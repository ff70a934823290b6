/*
 * Handles successful responses for two screens, chosen by a mode number. Mode 0 treats the value
 * as the basic user data result on the account screen, and any other mode as the start of a
 * password reset. The value and owner are cast to the types each mode expects, so a mismatch
 * throws ClassCastException.
 */
package app.auth

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.fragments.MyEmpFragment
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.UsePasswordStartFragment
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import k8.ToolbarBinding as HeaderBinding
import app.binding.MyEmpBinding as ContainerBinding
import app.datastore2.Logger2
import app.datastore2.AppActions
import io.reactivex.rxjava3.functions.Consumer

class ResponseConsumer(val owner: MasterFragment, val mode: Int) : Consumer<Any> {

    override fun accept(data: Any) {
        when (mode) {
            0 -> onBasicUserData(owner as MyEmpFragment, data as ShopResponse<*>)
            else -> onPasswordResetStarted(owner as UsePasswordStartFragment, data as ShopResponse<*>)
        }
    }

    private fun onBasicUserData(fragment: MyEmpFragment, response: ShopResponse<*>) {
        // Loading is hidden before the branch, so both outcomes leave it off.
        fragment.dismissLoading()
        if (response.isSuccess) {
            val binding = fragment.binding
            // photoView holds the header text view and fontView the header image; if any binding
            // level is missing, they are null.
            val photoView: TextView? =
                ((binding?.content as ContainerBinding?)?.header as HeaderBinding?)?.headerText
            val fontView: ImageView? =
                ((binding?.content as ContainerBinding?)?.header as HeaderBinding?)?.headerImage
            val settingsButton: AppCompatImageView? =
                (binding?.content as ContainerBinding?)?.settingsButton as AppCompatImageView?
            AppActions.updateHeaderFont(fontView, photoView, settingsButton)
            fragment.showChildFragment(MyAccountFragment())
            val activity = fragment.requireActivity()
            val apiManager = fragment.apiManager
            apiManager.fetchBasketSize(activity,
                BasketCounterCallback(fragment), BasketCounterErrorCallback()
            )
            val viewModel = fragment.viewModel
            if (viewModel != null) {
                // Resets the view model state after the account screen is shown.
                viewModel.state.value = null
            }
        } else {
            // A failed call falls back to the login options screen.
            fragment.showChildFragment(LoginOptionsFragment())
            Logger2.logBreadcrumb("Failed basic user data call in nav_account start!")
        }
    }

    private fun onPasswordResetStarted(fragment: UsePasswordStartFragment, response: ShopResponse<*>) {
        // The response is not read; only the email is passed on, and navigation is skipped when
        // the fragment has no nav controller.
        val args = Bundle()
        args.putString("email", fragment.email)
        if (fragment.navController != null) {
            fragment.navController!!.navigate(R.id.fragment_use_password_restart, args, null)
        }
    }
}
