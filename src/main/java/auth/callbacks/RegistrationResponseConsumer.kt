/*
 * Handles the registration answer on one path: stop loading, show the shop's error on failure, and
 * otherwise either start passkey creation or finish the registration.
 */
package auth.callbacks

import androidx.lifecycle.lifecycleScope
import app.datastore2.Tracker
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.RegistrationAuthenticationFragment
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.UserAuthResponse
import io.reactivex.rxjava3.functions.Consumer
import kotlinx.coroutines.launch

/**
 * The shop's answer to the registration (its tokens already saved by TokenResultCallback): an
 * account without password comes with passkey creation options, and the passkey is created and
 * verified next; an account with password is done, and the host logs in.
 */
class RegistrationResponseConsumer(private val fragment: RegistrationAuthenticationFragment) : Consumer<Any> {
    override fun accept(response: Any) {
        val shopResponse = response as ShopResponse<*>
        // Loading ends before any branch, so every outcome, including the error, leaves the
        // spinner hidden.
        fragment.hideLoading()
        if (!shopResponse.isSuccess) {
            fragment.showRegistrationError(shopResponse.errorMessage)
            return
        }
        val passkeyData = (shopResponse.data as UserAuthResponse?)?.passkeyData
        if (passkeyData != null) {
            // The coroutine runs in the view's lifecycle scope and is cancelled with the view;
            // passing null as the recovery fragment selects the registration branch of the block.
            fragment.viewLifecycleOwner.lifecycleScope.launch(block = PasskeyRegistrationCoroutine(passkeyData, null, fragment))
        } else {
            Tracker.trackContentType("regstatus_success")
            fragment.listener?.onRegistered(fragment.regBody)
        }
    }
}
