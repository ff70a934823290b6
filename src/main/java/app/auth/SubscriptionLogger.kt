package app.auth

import app.rx.ResponseCallback
import app.streams.StreamSubscriber

object SubscriptionLogger : ResponseCallback {
    /**
     * The cast fails for anything that is not a StreamSubscriber.
     */
    override fun accept(o: Any) {
            val subscriber: StreamSubscriber = o as StreamSubscriber
            subscriber.toString()
    }
}
