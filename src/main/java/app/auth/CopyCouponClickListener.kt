/*
 * Handles a tap on a coupon's copy button. It records a tracking event, places the coupon code on
 * the clipboard as plain text and shows a long toast with a translated confirmation.
 */
package app.auth

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.Toast
import de.syritia.blaetterkatalog.customer.emp.fragments.CouponPoolFragment
import app.coupons.Coupon2
import app.datastore2.Tracker

class CopyCouponClickListener(@JvmField val item: Coupon2, @JvmField val fragment: CouponPoolFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        val screen = "Button.Couponpool"
        val label = "copyCoupon"
        val value = null
        Tracker.trackEvent(screen, label, value)

        val systemService = view.context.getSystemService(Context.CLIPBOARD_SERVICE)
        val clipboardManager = systemService as ClipboardManager
        // The coupon code is used as both the clip label and the clip text.
        val clipData = ClipData.newPlainText(item.couponCode, item.couponCode)
        clipboardManager.setPrimaryClip(clipData)
        // Requires the fragment's textHelper to be set, otherwise the !! throws.
        val text = fragment.textHelper!!.translate("The code has been copied to the clipboard")
        Toast.makeText(fragment.context, text, Toast.LENGTH_LONG).show()
    }
}
