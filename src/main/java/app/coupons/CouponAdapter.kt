/*
 * Feeds a RecyclerView with one card per Coupon2 from the coupons list. onCreateViewHolder
 * inflates the coupon_item layout, checks that each required child view exists, and wraps the
 * views in a DetailsRowBinding inside a CouponViewHolder. onBindViewHolder then fills that holder
 * with the coupon at the given position and formats its expiry as a short localized date. The list
 * is replaced by plain assignment, and the adapter itself sends no change notifications.
 */
package app.coupons

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.datastore2.DataStorePreferences
import app.datastore2.Translator
import com.google.android.material.card.MaterialCardView
import databinding.DetailsRowBinding
import java.text.DateFormat
import java.util.Date
import java.util.Locale
import de.syritia.blaetterkatalog.customer.emp.R

/**
 * View adapter that shows the coupons one per row (like in a list view)
 */
class CouponAdapter(val listener: CouponViewHolder.CouponClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
	var coupons: List<Coupon2> = ArrayList<Coupon2>()

	init {
		// Stable ids are switched off, because getItemId is not overridden here and every row
		// would report the default id.
		setHasStableIds(false)
	}

	/**
	 * @return Number of items
	 */
	override fun getItemCount(): Int {
		return coupons.size
	}

	/**
	 * The cast holds because onCreateViewHolder returns only CouponViewHolder.
	 */
	override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
		val holder: CouponViewHolder = (viewHolder as CouponViewHolder)

		val item = coupons.get(position)
		// Keeps the bound coupon on the holder, which is what its click handlers receive.
		holder.coupon = item

		val translator = Translator.getInstance()
		// The !! throws if Translator has no instance yet.
		val validUntilTranslated = (translator!!.translate("Valid until"))

		// If normalizing yields "de_DE", the replace makes "de-DE", which is the form
		// Locale.forLanguageTag parses.
		val localeString = Locale.getDefault().toString()
		val dateFormat = DateFormat.getDateInstance(
			DateFormat.SHORT,
			Locale.forLanguageTag(DataStorePreferences.normalizeLocale(localeString).replace("_", "-"))
		)
		// expiryDate must be non-null; its Joda millis become a java.util.Date so that DateFormat
		// can format it.
		val dateString = dateFormat.format(Date(item.expiryDate!!.getMillis()))
		// Produces "<translated label>: <short date>".
		holder.binding.expiryDateText.setText(String.format("%s: %s", *arrayOf<Any?>(validUntilTranslated, dateString)))

		var type: String? = item.asterikText
		holder.binding.asterikText.setText(type)
		// The asterisk text is set, but the view is hidden on every bind.
		holder.binding.asterikText.setVisibility(View.GONE)
		type = item.callOutText
		holder.binding.callOutText.setText(type)
		type = item.couponDetails
		holder.binding.couponDetailsText.setText(type)
	}

	override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		// Passing false inflates the view without attaching it, because RecyclerView adds the row
		// itself.
		val view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.coupon_item, viewGroup, false)
		val detailsButtonId = R.id.coupon_item_details
		// Each required child is looked up, and a missing one throws NullPointerException naming
		// its resource, so a layout mismatch fails when the row is created rather than when it is
		// bound.
		if (ViewBindings.findChildViewById<ImageView>(view, detailsButtonId) == null) {
			throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(detailsButtonId)))
		}
		val coupon_item_image = R.id.coupon_item_image
		if (ViewBindings.findChildViewById<ImageView>(view, coupon_item_image) == null) {
			throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(coupon_item_image)))
		}
		val coupon_item_validto = R.id.coupon_item_validto
		val view1 = ViewBindings.findChildViewById<TextView>(view, coupon_item_validto)
		if (view1 == null) {
			throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(coupon_item_validto)))
		}
		val coupon_item_percent = R.id.coupon_item_percent
		val view2 = ViewBindings.findChildViewById<TextView>(view, coupon_item_percent)
		if (view2 == null) {
			throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(coupon_item_percent)))
		}
		val coupon_item_sublabel = R.id.coupon_item_sublabel
		val view3 = ViewBindings.findChildViewById<TextView>(view, coupon_item_sublabel)
		if (view3 == null) {
			throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(coupon_item_sublabel)))
		}
		val coupon_item_label = R.id.coupon_item_label
		val view4 = ViewBindings.findChildViewById<TextView>(view, coupon_item_label)
		if (view4 == null) {
			throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(coupon_item_label)))
		}
		val coupon_item_offertype = R.id.coupon_item_offertype
		val view5 = ViewBindings.findChildViewById<TextView>(view, coupon_item_offertype)
		if (view5 == null) {
			throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(coupon_item_offertype)))
		}
		// The root view is cast to MaterialCardView and passed both as the card and as the last
		// argument.
		return CouponViewHolder(
			DetailsRowBinding(
				view as MaterialCardView,
				view1,
				view2,
				view3,
				view4,
				view5,
				view
			), listener
		)
	}
}
