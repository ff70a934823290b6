/*
 * Empty click handler; the nullable view parameter lets it accept clicks reported with no view.
 */
package app.auth

import android.view.View

/**
 * The OK button of MasterFragment's error dialog: the error is only acknowledged, and
 * CustomDialogFragment closes itself after its button's listener.
 */
class OkClickListener : View.OnClickListener {
    override fun onClick(view: View?) {}
}
