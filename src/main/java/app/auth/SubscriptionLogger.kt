/*
 * Subscription callback that only casts its argument and calls toString on it.
 */
package app.auth

import app.callbacks.ResponseCallback
import org.reactivestreams.Subscription as StreamSubscriber

object SubscriptionLogger : ResponseCallback<Any> {
    override fun accept(o: Any) {
            val subscriber: StreamSubscriber = o as StreamSubscriber
            subscriber.toString()
    }
}
