/*
 * Holds one coupon row's binding and its coupon. The details button and the whole card get click
 * listeners built with this holder, and the card's listener also receives the CouponClickListener.
 */
package app.coupons

import androidx.recyclerview.widget.RecyclerView
import app.auth.ClickHandler2
import app.base.ImageViewClickListener
import databinding.DetailsRowBinding

class CouponViewHolder(val binding: DetailsRowBinding, listener: CouponClickListener) : RecyclerView.ViewHolder(binding.root) {
	@JvmField
	var coupon: Coupon2? = null

	init {
		binding.detailsButton.setOnClickListener(ClickHandler2(this, 3))
		binding.cardView.setOnClickListener(ImageViewClickListener(1, listener, this))
	}

	fun interface CouponClickListener {
		fun onCouponSelected(coupon: Coupon2)
	}

	companion object {
		const val VIEW_TYPE: Int = 0
	}
}
