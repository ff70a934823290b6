package app.search

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.datastore2.Translator

class ProductsViewHolder(view: View, listener: SearchActionListener) :
    RecyclerView.ViewHolder(view) {
    val productsAdapter: ProductAdapter

    /**
     * Each holder owns one horizontal product list and its adapter, rebound when the outer adapter
     * binds this row.
     */
    init {
        val headline: TextView? = view.findViewById(2131362498)
        val productsView: RecyclerView? = view.findViewById<RecyclerView?>(2131362500)
        // Throws when no Translator instance exists yet.
        val t = Translator.getInstance()
            ?: throw RuntimeException("You must pass a context to create a new instance!!")
        t.translateView(headline)

        val productsLayoutManager: RecyclerView.LayoutManager =
            LinearLayoutManager(view.getContext())
        (productsLayoutManager as LinearLayoutManager).setOrientation(RecyclerView.HORIZONTAL)

        productsView?.setLayoutManager(productsLayoutManager)
        productsAdapter = ProductAdapter(listener)
        productsView?.setAdapter(productsAdapter)
    }
}
