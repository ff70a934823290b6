/*
 * Starts the coupon stream when the subscription arrives and marks the fragment as loading.
 */
package app.auth

import de.syritia.blaetterkatalog.customer.emp.fragments.CouponPoolFragment
import app.callbacks.ResponseCallback
import org.reactivestreams.Subscription as StreamSubscription

class SubscriptionStartConsumer(
    @JvmField val fragment: CouponPoolFragment
) : ResponseCallback<Any> {

    override fun accept(o: Any) {
        val s = o as StreamSubscription
        // Under Reactive Streams, a demand of Long.MAX_VALUE counts as unbounded, so all items are
        // delivered without further requests.
        s.request(java.lang.Long.MAX_VALUE)
        fragment.setLoading(true)
    }

}
