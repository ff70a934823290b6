/*
 * Handles two responses, chosen by type. Type 0 stores an app update response's feature list as
 * JSON when successful, then applies the settings selection either way. Any other type ends
 * loading on the passkey recovery screen. It then starts a passkey registration coroutine with the
 * returned passkey object in the fragment's view lifecycle scope.
 */
package app.auth

import app.callbacks.ResponseCallback
import de.syritia.blaetterkatalog.customer.emp.fragments.SettingsFragment
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.Feature
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.AppUpdateInformationResponse
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import androidx.lifecycle.lifecycleScope
import auth.callbacks.PasskeyRegistrationCoroutine
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.PasskeyRecoveryFragment
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.PasskeyResponse
import kotlinx.coroutines.launch
import app.datastore2.DataStorePreferences

class UpdateAndPasskeyCallback(private val target: BaseAuthFragment, private val type: Int) :
    ResponseCallback<Any> {
    override fun accept(response: Any) {
        when (type) {
            0 -> {
                val settingsFragment = target as SettingsFragment
                if ((response as ShopResponse<*>).isSuccess) {
                    val featureList: List<Feature> =
                        (response.data as AppUpdateInformationResponse).features
                    // The features are serialized with the shared Gson instance and written with
                    // writeValueBlocking before applySelection runs.
                    val featureJson = DataStorePreferences.gson.toJson(featureList)
                    DataStorePreferences.writeValueBlocking(DataStorePreferences.currentAppVersionFeatures, featureJson)
                }
                settingsFragment.applySelection()
            }

            else -> {
                val recoveryFragment: PasskeyRecoveryFragment =
                    target as PasskeyRecoveryFragment
                val shopResponse = response as ShopResponse<*>
                recoveryFragment.dismissLoading()
                // Requires a PasskeyResponse with a non-null passkey object; otherwise this throws
                // after loading was already dismissed.
                val passkeyObject = (shopResponse.data as PasskeyResponse).passkeyObject!!
                val viewLifecycleOwner = recoveryFragment.viewLifecycleOwner
                // Using the view lifecycle scope cancels the registration when the fragment's view
                // is destroyed.
                viewLifecycleOwner.lifecycleScope.launch(
                    block = PasskeyRegistrationCoroutine(passkeyObject, recoveryFragment, null)
                )
            }
        }
    }
}
