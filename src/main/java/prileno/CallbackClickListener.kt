/*
 * Reports cancellation to the dialog's listener, if any, without dismissing the dialog.
 */
package prileno

import android.view.View

internal class CallbackClickListener(private val owner: SelectPrileNoDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        owner.listener?.onCancel()
    }
}
