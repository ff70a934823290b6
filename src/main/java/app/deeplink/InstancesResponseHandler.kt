/*
 * Handles results for the settings screen and for activity-level failures, with kind choosing the
 * branch. Kind 0 hides the activity's progress and logs the throwable. Any other kind treats the
 * result as a ShopResponse of available instances: on success it fills the settings adapter's shop
 * list, and on failure it shows the HTTP error snackbar.
 */
package app.deeplink

import de.syritia.blaetterkatalog.customer.emp.fragments.SettingsFragment
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.AvailableInstancesBodyResponse
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse

import app.callbacks.ResponseCallback
import app.base.BaseScreenActivity
import app.datastore2.Logger2

// kind selects the screen whose result this callback handles
class InstancesResponseHandler(
    private val target: Any?,
    private val kind: Int,
) : ResponseCallback<Any> {
    override fun accept(result: Any) {
        when (kind) {
            0 -> {
                val activity = target as BaseScreenActivity?
                val throwable = result as Throwable
                // UI work is skipped on a finishing activity, but logging still happens.
                if (activity != null && !activity.isFinishing) {
                    activity.hideProgress()
                }
                Logger2.logException(throwable)
            }
            else -> {
                val fragment = target as SettingsFragment
                val response = result as ShopResponse<*>
                if (response.isSuccess) {
                    val adapter = fragment.settingsAdapter
                    // Without an adapter, the received instances are dropped.
                    if (adapter != null) {
                        val data = (response.data as AvailableInstancesBodyResponse).data
                        val instances = adapter.shops
                        // An existing list is cleared and refilled in place, so the adapter keeps
                        // the same list object. A new list is assigned only when none exists yet.
                        if (instances == null) {
                            adapter.shops = data
                        } else {
                            instances.clear()
                            adapter.shops!!.addAll(data)
                        }
                        adapter.notifyDataSetChanged()
                    }
                } else {
                    val snackbar = fragment.httpErrorSnackbar
                    // This check stops a snackbar that is already visible or queued from being
                    // shown twice.
                    if (snackbar != null && !snackbar.isShownOrQueued) {
                        fragment.httpErrorSnackbar?.show()
                    }
                }
            }
        }
    }
}
