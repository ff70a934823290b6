/*
 * Click handler for an order card that reports the holder's currently bound order to the order
 * actions.
 */
package app.orders

import android.view.View
import app.orderlist.OrderActions

class OrderItemClickListener(
    private val callback: OrderActions?,
    private val holder: OrderItemViewHolder
) : View.OnClickListener {

    override fun onClick(v: View?) {
        callback!!.onOrderClicked(holder.order)
    }

}
