/*
 * An open dialog fragment whose one hook, cancel, closes it. Subclasses may override cancel to do
 * more. State loss is allowed, so the dismiss also goes through after the host has saved its
 * state.
 */
package facebook

import androidx.fragment.app.DialogFragment

/**
 * A dialog that waits on a query: its cancel button (ScannerClickListener kind 0) and cancelling the
 * dialog, e.g. with back (DialogCancelListener), end it through [cancel].
 */
open class FontTextQuery : DialogFragment() {

    /** Ends the wait: the dialog closes. */
    open fun cancel() {
        dismissAllowingStateLoss()
    }
}
