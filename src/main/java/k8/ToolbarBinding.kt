/*
 * bind resolves the header text and the header image under the included toolbar's root. Both are
 * always bound, and the caller decides which of them to show.
 */
package k8

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import de.syritia.blaetterkatalog.customer.emp.R

/** The account header's toolbar (an include): the user's logo name as text, or the shop's font logo image. */
class ToolbarBinding(val root: View, val headerText: TextView, val headerImage: ImageView) {
    companion object {
        fun bind(view: View) = ToolbarBinding(view, view.findViewById(R.id.headerText)!!, view.findViewById(R.id.headerImage)!!)
    }
}
