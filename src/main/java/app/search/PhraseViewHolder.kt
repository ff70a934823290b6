/*
 * The row's single click listener reports whatever term is bound at tap time, flagged true.
 * Rebinding a recycled row only needs to set boundTerm.
 */
package app.search

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.search.UrlItem

/** A phrase or brand row of the search results: a tap picks its term, as the term row does. */
class PhraseViewHolder(view: View, listener: SearchActionListener?) : RecyclerView.ViewHolder(view) {
    /**
     * Null if the row layout lacks this id.
     */
    val label: TextView? = view.findViewById(R.id.search_phrase_label)
    var boundTerm: UrlItem? = null

    init {
        // With no listener the tap does nothing; a null term is passed on as it is.
        view.setOnClickListener { listener?.onTermSelected(boundTerm, true) }
    }
}
