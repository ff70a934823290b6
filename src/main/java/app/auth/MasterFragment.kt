/*
 * Base for the auth and account fragments. It tracks whether the fragment is still added to a
 * live, non-finishing activity, and gates the progress display and error handling on that. A
 * maintenance-screen launcher is registered at creation, and errors either show a dialog or open
 * that screen. Subclasses must supply initContent.
 */
package app.auth

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.activity.result.contract.ActivityResultContracts
import app.base.BaseScreenActivity
import app.ui.click.CustomDialogFragment
import de.syritia.blaetterkatalog.customer.emp.activity.MaintenanceActivity
import retrofit2.HttpException as ApiErrorResult

abstract class MasterFragment : Fragment() {


    var maintenanceLauncher: ActivityResultLauncher<Intent>? = null
    companion object {
        const val DEFAULT_CODE = 0;
    }
    var loginLauncher: ActivityResultLauncher<Intent>? = null

    open fun setLoading(loading: Boolean) {
        if (isActivityAttached) {
            empActivity?.showProgress(loading)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Result launchers must be registered before the fragment starts, so this happens in
        // onCreate; returning from the maintenance screen clears the loading state.
        maintenanceLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                setLoading(
                    false
                )
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Keeps the progress indicator from outliving the fragment.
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

    val isActivityAttached: Boolean
        get() = isAdded && activity != null && !requireActivity().isFinishing

    val isUiReady: Boolean
        get() = isActivityAttached && isResumed

    fun handleError(error: Throwable?) {
        // Errors that arrive while the fragment is not attached and resumed are dropped without
        // any UI.
        if (isUiReady) {
            val isMaintenance = error is ApiErrorResult
            // An HTTP error or a null error opens the maintenance screen; any other throwable
            // shows a generic error dialog.
            if (!isMaintenance && error != null) {
                val builder = CustomDialogFragment.Builder()
                builder.headerType = 1
                builder.title = builder.context.translate("Error")
                builder.setMessage("Oops, something went wrong...")
                builder.setRightButton(
                    getString(android.R.string.ok),
                    OkClickListener()
                )
                builder.build()
                    .show(parentFragmentManager, null)
            } else {
                val intent = Intent(
                    context,
                    MaintenanceActivity::class.java
                )
                if (maintenanceLauncher != null) {
                    maintenanceLauncher!!.launch(intent)
                }
            }
        }
    }
}
