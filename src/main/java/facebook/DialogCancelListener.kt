/*
 * Forwards a dialog's cancel event to its owner's cancel method.
 */
package facebook

import android.content.DialogInterface

class DialogCancelListener(val owner: FontTextQuery) : DialogInterface.OnCancelListener {

    override fun onCancel(dialog: DialogInterface?) {
        owner.cancel()
    }
}
