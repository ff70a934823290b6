/*
 * inflate builds the qr_scanner tree without a parent, casts its root to FrameLayout and finds the
 * toolbar under it. A different root type or a missing toolbar throws inside inflate.
 */
package scannerbindings

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import de.syritia.blaetterkatalog.customer.emp.R

/** The views of layout/qr_scanner: the frame the camera view joins and the toolbar. */
class QrScannerBinding private constructor(val root: FrameLayout, val toolbar: Toolbar) {
    companion object {
        fun inflate(inflater: LayoutInflater): QrScannerBinding {
            val root = inflater.inflate(R.layout.qr_scanner, null, false) as FrameLayout
            return QrScannerBinding(root, root.findViewById(R.id.toolbar)!!)
        }
    }
}
