/*
 * Wraps one coupon, which may be null; CouponListener is a single-method callback for it.
 */
package app.events

import app.coupons.Coupon

/** A change of the coupon pool, delivered to a listener by CouponPoolTask kind 0. */
class CouponEvent(val coupon: Coupon?)

fun interface CouponListener {
    fun onCouponEvent(event: CouponEvent)
}
