/*
 * Success callback for one coupon's detail request: it copies expiry and code from the cached
 * Coupon, and the texts from the CouponDetailResponse, into a new Coupon2. It emits that Coupon2
 * and completes the stream once the shared pending count drops to zero or below.
 */
package app.coupons

import app.datastore2.Logger2
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.CouponDetailResponse
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import io.reactivex.rxjava3.core.FlowableEmitter
import io.reactivex.rxjava3.functions.Consumer

class CouponDetailSuccessHandler(private val item: Coupon?, private val pool: CouponPool?, private val emitter: FlowableEmitter<Coupon2>?) :
	Consumer<ShopResponse<*>> {
	override fun accept(response: ShopResponse<*>) {
		if (Logger2.enabled) {
		}
		// Null data leaves all three texts null.
		val couponResponse = response.data as CouponDetailResponse?
		pool!!.count.decrementAndGet()
		val expiryDate = item!!.expiryDate
		val couponCode = item.couponCode
		val coupon2 = Coupon2()
		coupon2.expiryDate = expiryDate
		coupon2.couponCode = couponCode
		coupon2.callOutText = couponResponse?.callOutText
		coupon2.asterikText = couponResponse?.asterikText
		coupon2.couponDetails = couponResponse?.couponDetails
		emitter!!.onNext(coupon2)
		if (pool.count.get() <= 0) {
			emitter.onComplete()
		}
	}
}
