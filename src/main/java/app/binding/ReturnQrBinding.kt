/*
 * bind wraps an already inflated return QR layout, looking up the toolbar, the hint and title
 * texts, the open button and the QR image by id; each !! throws NullPointerException for a missing
 * id.
 */
package app.binding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import de.syritia.blaetterkatalog.customer.emp.R

/** The views of layout/activity_return_q_r_code. */
class ReturnQrBinding(val root: View, val toolbar: Toolbar, val hintText: TextView, val titleText: TextView, val openButton: View, val qrImage: ImageView) {
    companion object {
        fun bind(view: View) = ReturnQrBinding(
            view, view.findViewById(R.id.returnToolbar)!!, view.findViewById(R.id.returnHint)!!, view.findViewById(R.id.returnTitle)!!,
            view.findViewById(R.id.returnOpenButton)!!, view.findViewById(R.id.returnQrImage)!!,
        )
    }
}
