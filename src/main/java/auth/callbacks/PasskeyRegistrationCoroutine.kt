/*
 * Runs as the block of a launched coroutine. It serializes the shop's options to JSON with the
 * shared Gson, suspends in the chosen fragment's createPasskey until the provider answers, and
 * passes the result to that fragment's static submit function. The recovery fragment is chosen
 * when both fragments are given; with neither, the block does nothing.
 */
package auth.callbacks

import androidx.credentials.exceptions.CreateCredentialException
import app.datastore2.DataStorePreferences
import app.datastore2.Logger2
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.PasskeyRecoveryFragment
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.RegistrationAuthenticationFragment
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.UserAuthPasskey
import kotlinx.coroutines.CoroutineScope

/**
 * Creates a passkey from the shop's creation options with the screen's credential manager, then
 * hands the provider's answer to the shop's verify call: for the passkey recovery
 * ([recoveryFragment]) or for a registration without password ([registrationFragment]).
 * A refused or cancelled creation leaves the screen as it is for another try.
 */
class PasskeyRegistrationCoroutine(
    private val passkeyObject: UserAuthPasskey,
    private val recoveryFragment: PasskeyRecoveryFragment?,
    private val registrationFragment: RegistrationAuthenticationFragment?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val creationOptions = DataStorePreferences.gson.toJson(passkeyObject)
        try {
            if (recoveryFragment != null) {
                PasskeyRecoveryFragment.submitRegistration(recoveryFragment, recoveryFragment.helper.createPasskey(creationOptions))
            } else if (registrationFragment != null) {
                RegistrationAuthenticationFragment.submitPasskey(registrationFragment, registrationFragment.regBinding.createPasskey(creationOptions))
            }
        } catch (e: CreateCredentialException) {
            // The exception's type string goes into the breadcrumb so the kind of failure shows in
            // the log trail.
            Logger2.logBreadcrumb("Passkey creation failed: " + e.type)
            Logger2.logException(e)
            recoveryFragment?.dismissLoading()
            registrationFragment?.hideLoading()
        }
    }
}
