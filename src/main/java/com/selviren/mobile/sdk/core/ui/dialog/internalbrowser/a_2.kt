package com.selviren.mobile.sdk.core.ui.dialog.internalbrowser

import android.view.View

import app.ui.click.CustomDialogFragment

/**
 * One listener class serves several click targets; a picks the branch and b must hold the matching
 * type, or the cast throws ClassCastException.
 */
class a_2(val b: Any?, val a: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (a) {
            0 -> {
                // The payment SDK's internal browser dialog stays out of the build (README).
                /* val fragment = b as BaseInternalBrowserDialogFragment
                fragment.b(view) */
            }
            1 -> {
                // A null listener is tolerated here and the click is ignored.
                val listener = b as View.OnClickListener?
                listener?.onClick(view)
            }
            else -> {
                val fragment = b as CustomDialogFragment
                fragment.rightClickListener?.onClick(view)
                // The right-button listener runs before the dialog is dismissed.
                fragment.dismiss()
            }
        }
    }
}
