package app.search

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.datastore2.Translator
import app.resultcallback.ClickListener
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.search.ProductItem

class ProductViewHolder(
    view: View,
    val listener: SearchActionListener,
    locale: String
) :
    RecyclerView.ViewHolder(view) {
    val imageView: ImageView = view.findViewById(2131362499)!!
    val priceView: TextView = view.findViewById(2131362501)!!
    val reducedPriceView: TextView = view.findViewById(2131362502)!!
    val basePaintFlags: Int

    var boundProduct: ProductItem? = null

    /**
     * Construction fails unless a Translator instance exists.
     */
    init {
        if (Translator.getInstance() == null) {
            throw RuntimeException("You must pass a context to create a new instance!!")
        }

        // Captures the view's starting paint flags so ProductAdapter can restore them on every
        // bind.
        this.basePaintFlags = priceView.paintFlags
        view.setOnClickListener(ClickListener(this, 1));
    }

    companion object {
        private const val FLAG_NONE = 0
    }
}
