/*
 * Error callback for one coupon's detail request: it logs the coupon code and the exception,
 * counts the request as finished, and completes the stream when the pool's pending count reaches
 * zero.
 */
package app.coupons

import app.datastore2.Logger2
import io.reactivex.rxjava3.core.FlowableEmitter
import io.reactivex.rxjava3.functions.Consumer

class CouponDetailsErrorHandler(private val item: Coupon?, private val pool: CouponPool?, private val emitter: FlowableEmitter<Coupon2>?) :
	Consumer<Throwable> {
	override fun accept(error: Throwable) {
		Logger2.logKeyValue(
			"CouponPool",
			"CouponPoolCache Error getting details for ".plus(item!!.couponCode)
		)
		Logger2.logException(error)
		pool!!.count.decrementAndGet()
		if (pool.count.get() == 0) {
			emitter!!.onComplete()
		}
	}
}
