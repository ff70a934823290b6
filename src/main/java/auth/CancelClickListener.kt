/*
 * onClick has an empty body, so the click itself changes no state here.
 */
package auth

import android.view.View

/** A dialog's cancel / close button: CustomDialogFragment dismisses itself after the click, nothing else happens. */
class CancelClickListener(private val kind: Int = 0) : View.OnClickListener {
    override fun onClick(view: View?) {
    }
}
