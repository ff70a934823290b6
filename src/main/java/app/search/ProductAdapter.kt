/*
 * Binds a horizontal list of search products into search_product rows. Each bind loads the product
 * image through Glide or shows a placeholder, hides both price views, and resets the price view's
 * paint flags to the ones captured when the holder was created. It then stores the product on the
 * holder. The list comes from products, which SearchResultsAdapter sets before calling
 * notifyDataSetChanged.
 */
package app.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.datastore2.DataStorePreferences
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.search.ProductItem
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import de.syritia.blaetterkatalog.customer.emp.R

class ProductAdapter(private val listener: SearchActionListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder?>() {
    /**
     * The stored locale string, passed to every ProductViewHolder created here.
     */
    private val locale: String

    var products: List<ProductItem>? = null

    init {
        val usedLocale: String = DataStorePreferences.getUsedLocaleOrDefault("de_DE")
        // Locale tags use hyphens, so a stored value such as de_DE is turned into de-DE before the
        // lookup.
        val symbols = DecimalFormatSymbols(
            Locale.forLanguageTag(
                usedLocale.replace("_", "-")
            )
        )
        DecimalFormat(PRICE_PATTERN, symbols)

        // This lookup uses a different fallback from the one above.
        this.locale = DataStorePreferences.getUsedLocaleOrDefault("")
    }

    override fun getItemCount(): Int {
        // A null list counts as empty, so no rows are shown.
        return if (products != null) products!!.size else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder creates only ProductViewHolder, so this cast holds for every holder.
        val viewHolder = holder as ProductViewHolder

        // A null list gives a null item, so the row shows the placeholder and has no product
        // bound.
        val boundItem = if (products != null) products!![position] else null

        val url = boundItem?.imageUrl
        // Items without an image URL skip loading, cancel any pending load on the recycled view
        // and show the placeholder.
        if (url != null) {
            // AUTOMATIC lets Glide choose the disk caching for each source, and the placeholder
            // stays visible until the image has loaded.
            Glide.with(viewHolder.imageView).load(url)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(R.drawable.search_product_placeholder)
                .into(viewHolder.imageView)
        } else {
            Glide.with(viewHolder.imageView).clear(viewHolder.imageView)
            viewHolder.imageView.setImageResource(R.drawable.search_product_placeholder)
        }

        val priceView: TextView = viewHolder.priceView
        // Both prices are hidden on every bind, so a recycled row never keeps the price of its
        // previous product.
        priceView.visibility = View.GONE

        viewHolder.reducedPriceView.setVisibility(View.GONE)
        // Restores the flags captured in ProductViewHolder, undoing any paint flags set on this
        // view since then.
        priceView.paintFlags = viewHolder.basePaintFlags
        viewHolder.boundProduct = boundItem
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v =
            LayoutInflater.from(parent.getContext()).inflate(R.layout.search_product, parent, false)

        return ProductViewHolder(
            v,
            listener,
            this.locale
        )
    }

    companion object {
        private const val PRICE_PATTERN: String = "#######.##"
    }
}
