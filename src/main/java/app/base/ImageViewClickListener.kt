/*
 * Dispatches clicks by kind. Kind 0 opens a PNG image URI from a ReturnQRCodeActivity through a
 * viewer chooser. Any other value passes the holder's coupon to a
 * CouponViewHolder.CouponClickListener.
 */
package app.base

import android.content.Intent
import android.net.Uri
import android.view.View
import app.coupons.CouponViewHolder
import de.syritia.blaetterkatalog.customer.emp.activity.ReturnQRCodeActivity

class ImageViewClickListener(
    val kind: Int,
    val host: Any,
    val payload: Any,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
    0 -> {
        val activity = host as ReturnQRCodeActivity
        val uri = payload as Uri
        val intent = Intent()
        intent.setAction(android.content.Intent.ACTION_VIEW)
        // Read permission is granted on the URI so that the app picked in the chooser can open it.
        intent.addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.setDataAndType(uri, "image/png")
        val title = null
        val viewIntent = Intent.createChooser(intent, title)
        activity.startActivity(viewIntent)
    }
    else -> {
        val viewClickListener = host as CouponViewHolder.CouponClickListener
        val data = payload as CouponViewHolder
        // The !! throws NullPointerException if the holder has no coupon bound when it is clicked.
        val coupon = data.coupon!!
        viewClickListener.onCouponSelected(coupon)
    }
}
    }
}
