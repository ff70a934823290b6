/*
 * Receives an error from an RxJava stream, casts it to Throwable, which fails for any other type,
 * and shows it on the start-up activity with a fixed shop-failure message.
 */
package app.startup2

import de.syritia.blaetterkatalog.customer.emp.startup.StartUpActivity

import io.reactivex.rxjava3.functions.Consumer

class ShopFailureHandler(
    @JvmField val startUpActivity: StartUpActivity
) : Consumer<Any> {
    override fun accept(throwable: Any) {
        val exception = throwable as Throwable

        startUpActivity.showStartupError("Failed to get instance by shop", exception)
    }
}
