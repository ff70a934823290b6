/*
 * Collects coupons from a response stream into the fragment's entries map, keyed by coupon code.
 */
package app.auth

import de.syritia.blaetterkatalog.customer.emp.fragments.CouponPoolFragment
import app.coupons.Coupon2
import app.callbacks.ResponseCallback

class CouponAddConsumer(@JvmField val fragment: CouponPoolFragment) : ResponseCallback<Any> {

    override fun accept(o: Any) {
        val coupon: Coupon2 = o as Coupon2

        // A coupon is kept only when all three texts are non-blank. A later coupon with the same
        // code replaces the earlier one.
        if (!coupon.asterikText.isNullOrBlank()
            && !coupon.callOutText.isNullOrBlank()
            && !coupon.couponDetails.isNullOrBlank()
        ) {
            fragment.entries.put(coupon.couponCode!!, coupon)
        }
    }

}
