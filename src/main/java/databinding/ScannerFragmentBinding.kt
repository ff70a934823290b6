/*
 * Binds the scanner layout's views: bind casts the root to FrameLayout and finds the hint text and
 * the torch and help buttons by id, throwing ClassCastException or NullPointerException when the
 * root or a view does not fit.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import de.syritia.blaetterkatalog.customer.emp.R

/** The views of layout/scanner_fragment: the frame the camera view joins, the hint, torch and help buttons. */
class ScannerFragmentBinding private constructor(
    val root: FrameLayout,
    val textView: TextView,
    val button: Button,
    val secondaryButton: Button,
) {
    companion object {
        fun bind(view: View) = ScannerFragmentBinding(
            view as FrameLayout,
            view.findViewById(R.id.scanner_text)!!,
            view.findViewById(R.id.scanner_torch_button)!!,
            view.findViewById(R.id.scanner_help_button)!!,
        )
    }
}
