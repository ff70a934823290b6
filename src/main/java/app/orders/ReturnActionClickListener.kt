/*
 * Sends taps on the whole-order return card to onReturnActionClicked with the holder's current
 * order. It is ignored without callbacks.
 */
package app.orders

import android.view.View
import app.orderlist.OrderActions

class ReturnActionClickListener(
    private val callback: OrderActions?,
    private val holder: OrderItemViewHolder
) : View.OnClickListener {

    override fun onClick(v: View?) {
        callback?.onReturnActionClicked(holder.order)
    }
}
