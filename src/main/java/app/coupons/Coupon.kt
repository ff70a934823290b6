/*
 * Mutable holder that Gson fills from the coupon cache JSON; a field missing from the JSON stays
 * null.
 */
package app.coupons

import org.joda.time.DateTime

/** A coupon code from a push message, cached in the coupon pool until it expires. */
class Coupon {
    var couponCode: String? = null
    var expiryDate: DateTime? = null

    override fun toString(): String = "Coupon($couponCode, $expiryDate)"
}
