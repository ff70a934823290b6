/*
 * Adapts one Rx Consumer to three reactions, chosen by the integer type given at construction. The
 * target field holds the object each branch acts on. Type 0 treats the value as a failure on an
 * order list screen. Type 1 reapplies settings after a shop response. Any other type forwards a
 * shop response to another consumer.
 */
package app.auth

import androidx.recyclerview.widget.RecyclerView
import io.reactivex.rxjava3.functions.Consumer
import com.google.android.material.snackbar.Snackbar
import de.syritia.blaetterkatalog.customer.emp.fragments.OrderListFragment
import de.syritia.blaetterkatalog.customer.emp.fragments.SettingsFragment
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import app.datastore2.Logger2

class ActionCallback(private val target: Any?, private val type: Int) :
    Consumer<Any> {
    override fun accept(response: Any) {
        // The target and response casts must match the type, or a ClassCastException is thrown at
        // the cast; for example, type 1 receiving a Throwable fails on the ShopResponse cast.
        when (type) {
            0 -> {
                val orderListFragment = target as OrderListFragment
                val throwable = response as Throwable

                throwable.message
                if (Logger2.enabled) {
                }
                // Loading and refresh indicators are cleared before the message, so they stop even
                // when no snackbar can be shown.
                orderListFragment.dismissLoading()
                orderListFragment.hideRefreshing()
                val binding = orderListFragment.binding
                if (binding != null) {
                    val recyclerView = binding.recyclerView as RecyclerView?
                    if (recyclerView != null) {
                        // Nothing shows when the binding or list view is already gone.
                        Snackbar.make(
                            recyclerView,
                            orderListFragment.localizer?.translate(
                                "ERROR:10101"
                            ) as CharSequence, Snackbar.LENGTH_LONG
                        ).show()
                    }
                }
            }

            1 -> {
                val settingsFragment = target as SettingsFragment
                response as ShopResponse<*>
                settingsFragment.checkAndApplySettings()
            }

            else -> {
                // Type 2 and above land here; a null target turns this into a no-op.
                val callback = target as Consumer<Any>?
                val shopResponse = response as ShopResponse<*>?
                if (shopResponse != null) callback?.accept(shopResponse)
            }
        }
    }
}
