/*
 * Holds a coupon's expiry, code and display texts, and orders coupons by expiry instant so that
 * earlier coupons sort first.
 */
package app.coupons

import org.joda.time.DateTime

class Coupon2 : Comparable<Coupon2> {
	@JvmField
	var expiryDate: DateTime? = null
	@JvmField
	var couponCode: String? = null
	@JvmField
	var callOutText: String? = null
	@JvmField
	var asterikText: String? = null
	@JvmField
	var couponDetails: String? = null

	override fun compareTo(other: Coupon2): Int {
		val expiry = expiryDate!!
		// Both expiries must be non-null or the !! throws; equal millis return 0.
		if ((expiry === other.expiryDate) || (expiry.getMillis() == other.expiryDate!!.getMillis())) {
			return 0
		}
		return if (expiry.getMillis() < other.expiryDate!!.getMillis()) -1 else 1
	}
}
