package app.deeplink

import de.syritia.blaetterkatalog.customer.emp.fragments.SettingsFragment
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.AvailableInstancesBodyResponse
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse

import callbacks.ResponseCallback
import app.base.BaseScreenActivity
import util.Logger

// kind selects the screen whose result this callback handles
class InstancesResponseHandler(
    private val target: Any?,
    private val kind: Int,
) : ResponseCallback {
    override fun onResult(result: Any) {
        when (kind) {
            0 -> {
                val activity = target as BaseScreenActivity?
                val throwable = result as Throwable
                if (activity != null && !activity.isFinishing) {
                    activity.hideProgress()
                }
                Logger.logError(throwable)
            }
            else -> {
                val fragment = target as SettingsFragment
                val response = result as ShopResponse<*>
                if (response.isSuccess) {
                    val adapter = fragment.instancesAdapter
                    if (adapter != null) {
                        val data = (response.data as AvailableInstancesBodyResponse).data
                        val instances = adapter.instances
                        if (instances == null) {
                            adapter.instances = data
                        } else {
                            instances.clear()
                            adapter.instances!!.addAll(data)
                        }
                        adapter.notifyDataSetChanged()
                    }
                } else {
                    val snackbar = fragment.snackbar
                    if (snackbar != null && !snackbar.isShownOrQueued) {
                        fragment.snackbar?.show()
                    }
                }
            }
        }
    }
}
