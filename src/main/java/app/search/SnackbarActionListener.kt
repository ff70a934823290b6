/*
 * Dismisses the snackbar first and then forwards the click; with a null listener the tap only
 * closes the bar.
 */
package app.search

import android.view.View
import com.google.android.material.snackbar.Snackbar

/** The action button of a message bar: closes the bar, then passes the click on. */
class SnackbarActionListener(private val kind: Int, private val snackbar: Snackbar, private val listener: View.OnClickListener?) :
    View.OnClickListener {
    override fun onClick(view: View) {
        snackbar.dismiss()
        listener?.onClick(view)
    }
}
