/*
 * View holders for the member card screen and the card. BscBinding.inflate creates its layout and
 * looks up three children by id. BscCardFragmentBinding has no lookup of its own and is filled by
 * its caller.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import de.syritia.blaetterkatalog.customer.emp.R

/** The member card screen's views (layout/bsc): toolbar, logo, and the card's container. */
class BscBinding(val root: View, val toolbar: Toolbar, val logo: ImageView, val navHostFragment: FrameLayout) {
    companion object {
        fun inflate(inflater: LayoutInflater): BscBinding {
            // With a null parent nothing is attached, and the root's XML layout parameters are not
            // applied until the caller adds the view to a container.
            val view = inflater.inflate(R.layout.bsc, null, false)
            // Each !! throws NullPointerException when an id is missing from the layout.
            return BscBinding(view, view.findViewById(R.id.bscToolbar)!!, view.findViewById(R.id.bscLogo)!!, view.findViewById(R.id.navHostFragment)!!)
        }
    }
}

/** The member card's views (layout/bsc_card_fragment). */
class BscCardFragmentBinding(
    val root: View, val cardNumberText: androidx.appcompat.widget.AppCompatTextView, val nameText: androidx.appcompat.widget.AppCompatTextView,
    val validUntilText: androidx.appcompat.widget.AppCompatTextView, val cardImage: androidx.appcompat.widget.AppCompatImageView,
    val cardNumberLabel: androidx.appcompat.widget.AppCompatTextView, val providerContainer: FrameLayout,
    val nameLabel: androidx.appcompat.widget.AppCompatTextView, val validUntilLabel: androidx.appcompat.widget.AppCompatTextView,
)
