/*
 * Keeps the row's views exactly as passed to the constructor; nothing is looked up here. The
 * details and toggle properties return the same views as couponDetailsText and detailsButton, not
 * copies.
 */
package databinding

import android.view.View
import android.widget.TextView
import com.google.android.material.card.MaterialCardView

/** The views of the coupon row (layout coupon_item), in the order CouponAdapter hands them in. */
class DetailsRowBinding(
    val root: MaterialCardView,
    val expiryDateText: TextView,
    val callOutText: TextView,
    val asterikText: TextView,
    val couponDetailsText: TextView,
    val detailsButton: TextView,
    val cardView: View,
) {
    // ClickHandler2's details toggle names the details text and its button so.
    val details: TextView get() = couponDetailsText
    val toggle: TextView get() = detailsButton
}
