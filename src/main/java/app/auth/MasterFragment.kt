package app.auth

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import app.base.BaseScreenActivity
import app.datastore2.Translator
import retrofit2.HttpException

abstract class MasterFragment : Fragment() {


    var maintenanceLauncher: ActivityResultLauncher<Intent>? = null
    companion object {
        const val DEFAULT_CODE = 0;
    }
    var loginLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * Calls on a detached or finishing fragment are ignored instead of failing on the activity.
     */
    open fun setLoading(loading: Boolean) {
        if (isActivityAttached) {
            empActivity?.showProgress(loading)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration must happen in onCreate, before the fragment is started; the result only
        // clears the loading state.
        maintenanceLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                setLoading(
                    false
                )
            }
    }

    /**
     * Hiding progress here keeps the spinner from outliving the fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        dismissLoading()
    }

    abstract fun initContent()

    open fun dismissLoading() {
        if (isActivityAttached) {
            empActivity?.hideProgress()
        }
    }
    val empActivity: BaseScreenActivity?
        get() = if (isActivityAttached) activity as? BaseScreenActivity else null

    /**
     * activity is checked for null before requireActivity(), which would otherwise throw.
     */
    val isActivityAttached: Boolean
        get() = isAdded && activity != null && !requireActivity().isFinishing

    val isUiReady: Boolean
        get() = isActivityAttached && isResumed

    /**
     * Errors that arrive while the fragment is not resumed are dropped without any dialog.
     */
    fun handleError(error: Throwable?) {
        if (isUiReady) {
            // A server error (>= 500) is a maintenance answer (ApiErrorResult, the error screens' type, is not written yet).
            val isMaintenance = error is HttpException && error.code() >= 500
            // ApiErrorResult and a null error both lead to the maintenance screen; every other
            // error shows the generic dialog.
            if (!isMaintenance && error != null) {
                // CustomDialogFragment (app/ui) joins with the error / update-dialog issue; until then a plain dialog.
                val translator = Translator.getInstance(context)
                AlertDialog.Builder(requireContext())
                    .setTitle(translator.translate("Error"))
                    .setMessage(translator.translate("Oops, something went wrong..."))
                    .setPositiveButton(getString(android.R.string.ok), null)
                    .show()
            } else {
                val intent = Intent().setClassName(
                    requireContext(),
                    "de.syritia.blaetterkatalog.customer.emp.activity.MaintenanceActivity"
                )
                if (maintenanceLauncher != null) {
                    maintenanceLauncher!!.launch(intent)
                }
            }
        }
    }
}
