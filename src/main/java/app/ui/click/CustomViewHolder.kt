/*
 * Adds a caller-supplied view to a CustomDialogFragment's content frame, filling it and centred,
 * once the dialog's layout exists.
 */
package app.ui.click

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

class CustomViewHolder(val dialog: CustomDialogFragment, val view: View) {

    fun addToContent() {
        if (dialog.containerView != null) {
            // The !! relies on binding being set whenever containerView is, as onCreateView does.
            val contentView: FrameLayout = dialog.binding!!.customDialogContent
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            contentView.layoutParams = params
            params.gravity = Gravity.CENTER
            contentView.addView(view, params)
        }
    }
}
