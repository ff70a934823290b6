/*
 * RxJava error consumer that casts what it receives to Throwable before logging it, so it must
 * only be subscribed where errors arrive.
 */
package app.auth

import app.datastore2.Logger2
import io.reactivex.rxjava3.functions.Consumer

/** The account tab's basket count request failed: the badge keeps its count, the failure is logged. */
class BasketCounterErrorCallback : Consumer<Any> {
    override fun accept(error: Any) {
        Logger2.logException(error as Throwable)
    }
}
