package shop.instance

import androidx.lifecycle.ViewModel
import app.datastore2.DataStorePreferences
import de.syritia.blaetterkatalog.customer.emp.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class InstanceViewModel : ViewModel() {
    val state = MutableStateFlow(InstanceState())
    val stateFlow = state.asStateFlow()

    /** The state read as the instance it describes ([ShopInstance]) by the apply, copy and share buttons. */
    val selectedInstance = stateFlow

    /**
     * Country shows for all three instances, flavor only for staging, sandbox only for staging RT;
     * the new MSA instance locks the password field.
     */
    fun selectInstance(instanceId: Int) {
        state.update {
            it.copy(
                selectedInstance = instanceId,
                countryVisibility = InstanceUrls.visibilityOf(
                    instanceId == R.id.instanceStaging ||
                            instanceId == R.id.instanceStagingRT ||
                            instanceId == R.id.instanceNewMSA
                ),
                flavorVisibility = InstanceUrls.visibilityOf(instanceId == R.id.instanceStaging),
                sandboxVisibility = InstanceUrls.visibilityOf(instanceId == R.id.instanceStagingRT),
                copyButtonEnabled = true,
                storefrontPasswordEditable = instanceId != R.id.instanceNewMSA,
                submitButtonEnabled = true
            )
        }
    }

    fun setCountry(country: Country) = state.update { it.copy(country = country) }

    fun setFlavor(flavor: String)  = state.update { it.copy(flavor = flavor) }

    fun setSandbox(sandbox: String) = state.update { it.copy(sandbox = sandbox) }
    fun setPath(path: String?) = state.update { it.copy(path = path) }

    // The names the picker listener classes call (CategoryPicker-, ModePicker-, StringPickerListener).
    fun selectEnvironment(country: Country) = setCountry(country)
    fun selectStage(stage: String) = setFlavor(stage)
    fun selectNumberLabel(label: String) = setSandbox(label)

    /** An item of the instance menu (menu/copy_buttons) selects the instance its id names. */
    fun onMenuItemSelected(itemId: Int) = selectInstance(itemId)

    /** Remembers the chosen instance URL for the next start. */
    fun selected(url: String) = DataStorePreferences.setDebugUrlPath(url)
    fun addInstance(url: String) = selected(url)
}
