/*
 * Adapter for the order list: it shows one swipeable card per order and, once 20 or more orders
 * are loaded, an extra load-more footer row. onCreateViewHolder inflates each row type and checks
 * its required child ids. onBindViewHolder then fills in order data, translated labels,
 * locale-based currency and date text, and each row's saved swipe state. Callers replace or extend
 * orders, and item ids come from each order's hash. Clicks are handled by the holders, which
 * report to OrderActions or to the footer listener.
 */
package app.orders

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.auth.OrdersClickListener
import app.datastore2.DataStorePreferences
import app.datastore2.Logger2
import app.datastore2.Translator
import app.orderlist.OrderActions
import com.google.android.material.card.MaterialCardView
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.holder.Order
import de.syritia.blaetterkatalog.customer.emp.views.SwipeRevealLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.joda.time.format.DateTimeFormat
import androidx.viewbinding.ViewBindings
import de.syritia.blaetterkatalog.customer.emp.R
import java.text.NumberFormat
import java.util.Locale

/**
 * The second parameter is not an order: it becomes the footer's click listener.
 */
class OrderListAdapter(callbacks: OrderActions?
        , order
                       : OrdersClickListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val callbacks: OrderActions?
    var orders: MutableList<Order> = ArrayList()
    /**
     * Given to every FooterViewHolder; when it is null, the load-more button does nothing.
     */
    private val footerClickListener: View.OnClickListener?

    private val translator: Translator? =
        Translator.instance ?: throw RuntimeException("You must pass a context to create a new instance!!")

    /**
     * Adds the footer row only when at least 20 orders exist: 20 orders give 21 items, while 19
     * orders give 19.
     */
    override fun getItemCount(): Int {
        return if (this.orders.size >= 20) orders.size + 1 else orders.size
    }

    /**
     * Any position outside the list, such as the footer at index orders.size, gets -1.
     */
    override fun getItemId(position: Int): Long {
        return if (orders.isNotEmpty() && orders.size > position) orders[position].hashCode().toLong() else -1
    }

    /**
     * 21 marks an order row and 2121212121 the footer. Both create and bind branch only on whether
     * the value equals 21.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position < orders.size) 21 else 2121212121
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflates the order row and checks the required children in a fixed order. The exception
        // names only the first missing one.
        if (viewType == 21) {
            val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.order_item_pager, parent, false)
            // The first required child view that is missing from the inflated layout, if any
            val missingId = when {
                ViewBindings.findChildViewById<LinearLayout>(view, R.id.order_item_content) == null -> R.id.order_item_content
                ViewBindings.findChildViewById<TextView>(view, R.id.startReturnProcedure) == null -> R.id.startReturnProcedure
                ViewBindings.findChildViewById<CardView>(view, R.id.wholeOrderReturnCard) == null -> R.id.wholeOrderReturnCard
                ViewBindings.findChildViewById<TextView>(view, R.id.retoureActionText) == null -> R.id.retoureActionText
                ViewBindings.findChildViewById<CardView>(view, R.id.retoureCard) == null -> R.id.retoureCard
                else -> null
            }
            if (missingId == null) {
                // The root of order_item_pager must be a SwipeRevealLayout, or this cast throws.
                return OrderItemViewHolder(view as SwipeRevealLayout, callbacks)
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
        // Any view type other than 21 gets the footer layout.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.order_list_footer, parent, false)
        if (ViewBindings.findChildViewById<AppCompatButton>(view, R.id.loadMore) == null) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.loadMore))
        }
        return FooterViewHolder(footerClickListener, view as MaterialCardView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Same test as in onCreateViewHolder, so the holder at this position has the matching
        // class for the cast.
        if (getItemViewType(position) == 21) {
            val holder_ = holder as OrderItemViewHolder

            val order = this.orders[position]
            holder_.order = order

            // Only shipped orders can be swiped. The lock is set here, before the swipe state is
            // restored at the end of this branch.
            holder_.swipeLayout.isLocked = order.orderStatusCode != Order.ORDER_STATE_SHIPPED

            // runBlocking waits for the IO read, so the flag is known before this bind continues.
            val returnFormEnabled = runBlocking(Dispatchers.IO) {
                app.datastore2.returnPortalAvailable(DataStorePreferences.HAS_RETOURE_PORTAL_KEY, true)
            }

            val returnLayout = holder_.returnCard
            // With the return portal on, the label depends on existing returns: "Open return
            // procedure" if there are any, "Start return procedure" if not.
            if (returnFormEnabled) {
                returnLayout.visibility = View.VISIBLE

                val hasExistingReturn = order.hasExistingReturns()
                val translator = holder_.translator
                val returnActionText = holder_.returnActionText
                if (hasExistingReturn) {
                    returnActionText.text = translator.translate("Open return procedure")
                } else {
                    returnActionText.text = translator.translate("Start return procedure")
                }
            } else {
                returnLayout.visibility = View.GONE
            }

            // Shadows the holder's translator from above with the adapter's nullable one, hence
            // the ?. calls below.
            val translator = translator

            val itemContainer = holder_.itemContainer

            // The stored locale, default "de_DE", splits into ["de", "DE"] and becomes
            // Locale("de", "DE"). That locale is used for the currency, the number formatting and
            // the date.
            val localeParts = DataStorePreferences.getUsedLocaleOrDefault("de_DE").split(
                "_".toPattern(),
                0
            ).toTypedArray()
            val locale = Locale(localeParts[0], localeParts[1])
            val currencyFormat = NumberFormat.getCurrencyInstance(locale)
            val headline: TextView = itemContainer.findViewById<TextView>(R.id.orderstatusheader)!!
            headline.text = translator?.translate("Order status")
            val orderstatus: TextView = itemContainer.findViewById<TextView>(R.id.orderstatus)!!
            val sum: TextView = itemContainer.findViewById<TextView>(R.id.orderSum)!!
            val articles: TextView = itemContainer.findViewById<TextView>(R.id.orderSumArticlesCount)!!
            val referenceNumber: TextView = itemContainer.findViewById<TextView>(R.id.referenceNumber)!!
            val orderDate: TextView = itemContainer.findViewById<TextView>(R.id.orderDate)!!
            // Without a reference number the text is cleared, so a recycled row keeps no old
            // value.
            referenceNumber.text = order.referenceNumber?.let {
                String.format(locale, "%s: %s",
                    translator?.translate("Reference number"), it)
            } ?: ""
            val orderSum = order.orderSum
            val articleCount = order.articleCount
            sum.text = currencyFormat.format(orderSum)
            // Only a count of exactly one uses the singular label, giving " / 1 Item"; 0 or 3 give
            // " / 0 Items" or " / 3 Items".
            if (articleCount == 1) {
                articles.text =
                    String.format(locale,
                        " / %d %s", articleCount, translator?.translate("Item"))
            } else {
                articles.text =
                    String.format(locale,
                        " / %d %s", articleCount, translator?.translate("Items"))
            }
            val orderStatusCode = order.orderStatusCode
            // The label key is built from the code, so status 2 looks up ORDER_STATUS_LABEL_2.
            orderstatus.text =
                translator?.translate("ORDER_STATUS_LABEL_$orderStatusCode")
            val arrow: AppCompatImageView = itemContainer
                .findViewById<AppCompatImageView>(R.id.arrowDetail)!!
            // INVISIBLE hides the arrow while keeping its space, so rows without an order id keep
            // the same layout.
            arrow.visibility = if (order.orderId.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
            // Status 0 sets the green colour; other statuses restore the layout's original colour,
            // kept on the view at its first bind.
            if (orderstatus.getTag(R.id.orderstatus) == null) {
                orderstatus.setTag(R.id.orderstatus, orderstatus.textColors)
            }
            if (orderStatusCode == 0) {
                orderstatus.setTextColor(itemContainer.context.resources.getColor(R.color.r_green, null))
            } else {
                orderstatus.setTextColor(orderstatus.getTag(R.id.orderstatus) as ColorStateList)
            }

            val orderDateFormatter =
                DateTimeFormat.forPattern("dd.MM.yyyy").withLocale(locale)

            // Only a present date overwrites the text; when it is absent, the view keeps what it
            // already shows.
            val associatedDate = order.orderDate.date
            val stringDate = if (associatedDate != null) orderDateFormatter.print(associatedDate) else null
            if (stringDate != null) {
                orderDate.text = stringDate
            }
            // Locked rows are skipped. On unlocked rows, state 0 closes the row, 1 opens it, and
            // any other value leaves it as it is.
            if (!holder_.swipeLayout.isLocked) {
                if (order.swipeState == 0) holder_.swipeLayout.close(true) else if (order.swipeState == 1) holder_.swipeLayout.open(true)
            }
        } else {
            val footerHolder: FooterViewHolder = holder as FooterViewHolder
            // Same threshold as getItemCount, so the footer is only visible when it is counted as
            // an item.
            if (orders.size >= 20) {
                footerHolder.itemView.visibility = View.VISIBLE
            } else {
                footerHolder.itemView.visibility = View.GONE
            }
            if (Logger2.enabled) {
            }

        }
    }

    /**
     * setHasStableIds must run before the adapter has observers, which is why it is called during
     * construction.
     */
    init {
        this.callbacks = callbacks
        footerClickListener = order
        setHasStableIds(true)
    }
}
