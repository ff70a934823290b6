/*
 * Holds the views of one swipeable order row and wires all its click handlers once, when the
 * holder is created. The adapter sets order on each bind, and every listener reads it from the
 * holder when the event fires, so a recycled row always acts on the order it shows now. A
 * Translator instance must exist before construction.
 */
package app.orders

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.coupons2.OrderListRefresher
import app.datastore2.Translator
import de.syritia.blaetterkatalog.customer.emp.R
import app.orderlist.OrderActions
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.holder.Order
import de.syritia.blaetterkatalog.customer.emp.views.SwipeRevealLayout

class OrderItemViewHolder(

        val swipeLayout: SwipeRevealLayout,
        orderActions: OrderActions?) : RecyclerView.ViewHolder(swipeLayout) {


    /**
     * Each required child is fetched with !!, so a layout missing one fails while the holder is
     * being built.
     */
    val itemContainer: View = swipeLayout.findViewById<View>(R.id.order_item_card)!!
    val returnCard: View
    val returnActionText: TextView
    val translator: Translator

    /**
     * Null until the first bind, so a tap before binding passes null on to the listeners.
     */
    var order: Order? = null


    init {
        translator = Translator.instance
            ?: throw RuntimeException("You must pass a context to create a new instance!!")

        itemContainer.setOnClickListener(OrderItemClickListener(orderActions, this))

        returnCard = swipeLayout.findViewById<View>(R.id.retoureCard)!!
        returnActionText = returnCard.findViewById<TextView>(R.id.retoureActionText)!!
        val returnActionButton: TextView = returnCard.findViewById<TextView>(R.id.startReturnProcedure)!!
        translator.translateView(returnActionButton)
        returnCard.setOnClickListener(ReturnCardClickListener(orderActions, this))

        // startReturnProcedure exists in both cards, so each lookup is made inside its own card.
        val wholeOrderReturnCard: View = swipeLayout.findViewById<View>(R.id.wholeOrderReturnCard)!!
        val wholeOrderReturnActionButton: TextView =
            wholeOrderReturnCard.findViewById<TextView>(R.id.startReturnProcedure)!!
        translator.translateView(wholeOrderReturnActionButton)
        wholeOrderReturnCard.setOnClickListener(ReturnActionClickListener(orderActions, this))


        // Opening the swipe layout is reported to an OrderListRefresher built with this holder.
        swipeLayout.setOnOpenListener(OrderListRefresher(this))

    }
}
