/*
 * On an error, casts it to Throwable, so any other value throws ClassCastException. It then hides
 * loading, swaps in the login options screen and refreshes the basket count.
 */
package app.auth

import de.syritia.blaetterkatalog.customer.emp.fragments.MyEmpFragment
import app.datastore2.Logger2
import io.reactivex.rxjava3.functions.Consumer

class ErrorConsumer(val owner: MyEmpFragment) : Consumer<Any> {
    override fun accept(data: Any) {
        val throwable = data as Throwable
        throwable.message
        val debugLoggingEnabled: Boolean = Logger2.enabled
        owner.dismissLoading()
        owner.showChildFragment(LoginOptionsFragment())
        val activity = owner.requireActivity()
        val apiManager = owner.apiManager
        apiManager.fetchBasketSize(activity,
            BasketCounterCallback(owner), BasketCounterErrorCallback()
        )
    }
}
