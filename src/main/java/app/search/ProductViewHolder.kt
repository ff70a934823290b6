/*
 * Holds the views of one product row: image, price and reduced price. Each must exist in the
 * layout, or construction throws NullPointerException. The holder records the price view's initial
 * paint flags so ProductAdapter can restore them on every rebind, and it sends row clicks to a
 * ClickListener built with this holder and code 1.
 */
package app.search

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.datastore2.Translator
import app.resultcallback.ClickListener
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.search.ProductItem
import de.syritia.blaetterkatalog.customer.emp.R

class ProductViewHolder(
    view: View,
    val listener: SearchActionListener,
    locale: String
) :
    RecyclerView.ViewHolder(view) {
    val imageView: ImageView = view.findViewById(R.id.search_product_image)!!
    val priceView: TextView = view.findViewById(R.id.search_product_price)!!
    val reducedPriceView: TextView = view.findViewById(R.id.search_product_reduced_price)!!
    val basePaintFlags: Int

    var boundProduct: ProductItem? = null

    init {
        if (Translator.getInstance() == null) {
            throw RuntimeException("You must pass a context to create a new instance!!")
        }

        this.basePaintFlags = priceView.paintFlags
        view.setOnClickListener(ClickListener(this, 1));
    }

    companion object {
        private const val FLAG_NONE = 0
    }
}
