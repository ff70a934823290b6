/*
 * Lays out the search results as a fixed sequence: phraseCount phrase rows, then one product term
 * row, then one row that holds the product carousel. The position picks the view type, the view
 * type picks the layout and holder, and binding reads from suggestions. The caller sets
 * suggestions and then notifies the adapter before new data appears. All rows share one
 * SearchActionListener.
 */
package app.search

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.search.SearchSuggestionItems
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.search.UrlItem
import de.syritia.blaetterkatalog.customer.emp.R

class SearchResultsAdapter(private val listener: SearchActionListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder?>() {
    var brandIndex = 0
    var suggestions: SearchSuggestionItems? = null
    /**
     * Number of phrase rows; the list always has two more rows than this.
     */
    var phraseCount: Int
    var currency: String? = null
    /**
     * Bound to the term row when there is not exactly one product term, so the row carries a term
     * object instead of null.
     */
    val emptyTerm: UrlItem

    init {
        this.phraseCount = 4
        this.emptyTerm = UrlItem()
    }

    override fun getItemCount(): Int {
        // With the default phraseCount of 4 this gives 6 rows: positions 0 to 3 are phrases, 4 is
        // the product term and 5 is the products.
        return phraseCount + 2
    }

    /**
     * getItemCount never yields a position past phraseCount + 1, so the fallback to the base type
     * is not reached.
     */
    override fun getItemViewType(position: Int): Int {
        if (position < phraseCount) {
            return SearchResultsAdapter.Companion.PHRASES_TEXT
        } else if (position == phraseCount) {
            return SearchResultsAdapter.Companion.PRODUCT_TERM_TEXT
        } else if (position == phraseCount + 1) {
            return SearchResultsAdapter.Companion.PRODUCTS
        }

        return super.getItemViewType(position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            SearchResultsAdapter.Companion.PHRASES_TEXT -> {
                val phraseViewHolder = holder as PhraseViewHolder

                // This local counts the loaded phrase terms and hides the field phraseCount, which
                // sets the number of rows.
                val phraseCount: Int =
                    if (suggestions?.phrasesTerms != null) suggestions?.phrasesTerms!!.size else 0
                val boundTerm: UrlItem?
                if (position < phraseCount) {
                    boundTerm = suggestions?.phrasesTerms?.get(position)

                } else if (position - phraseCount <
                        (if (suggestions?.brandBandEntertainmentSuggestions != null)
                            suggestions?.brandBandEntertainmentSuggestions!!.size
                        else 0)
                ) {
                    // Brand suggestions fill the slots after the phrase terms: with 2 phrase
                    // terms, position 3 takes brand entry 1.
                    boundTerm = suggestions?.brandBandEntertainmentSuggestions!![position - phraseCount]
                } else {
                    // Slots beyond both lists have no term bound.
                    boundTerm = null
                }

                val label: TextView? = phraseViewHolder.label
                if (boundTerm != null) {
                    if (label != null) {
                        label.setText(boundTerm.value)
                    }
                } else {
                    label?.text = phraseViewHolder.boundTerm?.value
                }

                phraseViewHolder.boundTerm = boundTerm
            }

            SearchResultsAdapter.Companion.PRODUCT_TERM_TEXT -> {
                val urlViewHolder = holder as UrlItemViewHolder
                // A term is shown only when there is exactly one product term; no terms or several
                // terms bind emptyTerm instead.
                if (suggestions?.productTerms == null || suggestions?.productTerms!!.size != 1) {
                    urlViewHolder.bind(this.emptyTerm)
                } else {
                    urlViewHolder.bind(suggestions?.productTerms?.get(0))
                }
            }

            SearchResultsAdapter.Companion.PRODUCTS -> {
                val productsViewHolder = holder as ProductsViewHolder

                val products = suggestions?.products
                // When there are no products, the inner adapter keeps the list it was last given,
                // which may come from an earlier bind of a recycled row.
                if (products != null) {
                    val productsAdapter: ProductAdapter = productsViewHolder.productsAdapter
                    productsAdapter.products = products
                    // The inner list is replaced as a whole, so a full refresh is signalled.
                    productsAdapter.notifyDataSetChanged()
                }
            }

            else -> {}
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        // Any type other than the two text types builds the products row.
        when (viewType) {
            SearchResultsAdapter.Companion.PHRASES_TEXT -> {
                val v =
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.search_phrase_row, parent, false)
                holder = PhraseViewHolder(v, listener)
            }

            SearchResultsAdapter.Companion.PRODUCT_TERM_TEXT -> {
                val v =
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.search_term_row, parent, false)
                holder = UrlItemViewHolder(v, listener)
            }

            else -> {
                val v =
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.search_products_row, parent, false)
                holder = ProductsViewHolder(v, listener)
            }
        }

        return holder
    }


    companion object {
        /**
         * These values only tell the three row kinds apart, so they need only be distinct.
         */
        private val PHRASES_TEXT: Int = 12
        private val PRODUCT_TERM_TEXT: Int = 1212
        private val PRODUCTS: Int = 121212
    }
}
