/*
 * A row that nests a horizontal product list inside the search results. Construction translates
 * the title and gives the inner RecyclerView a horizontal LinearLayoutManager and a ProductAdapter
 * that shares the outer listener. SearchResultsAdapter later fills productsAdapter when it binds
 * this row.
 */
package app.search

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.datastore2.Translator
import de.syritia.blaetterkatalog.customer.emp.R

class ProductsViewHolder(view: View, listener: SearchActionListener) :
    RecyclerView.ViewHolder(view) {
    val productsAdapter: ProductAdapter

    init {
        val headline: TextView? = view.findViewById(R.id.search_products_title)
        val productsView: RecyclerView? = view.findViewById<RecyclerView?>(R.id.search_products_list)
        // Throws RuntimeException when no Translator instance exists.
        val t = Translator.getInstance()
            ?: throw RuntimeException("You must pass a context to create a new instance!!")
        t.translateView(headline)

        val productsLayoutManager: RecyclerView.LayoutManager =
            LinearLayoutManager(view.getContext())
        (productsLayoutManager as LinearLayoutManager).setOrientation(RecyclerView.HORIZONTAL)

        // When the layout has no list view, the adapter is still created but is attached to
        // nothing.
        productsView?.setLayoutManager(productsLayoutManager)
        productsAdapter = ProductAdapter(listener)
        productsView?.setAdapter(productsAdapter)
    }
}
