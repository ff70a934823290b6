/*
 * Holds one suggestion row: the title text, a delete button, and the suggestion that
 * SearchSuggestionAdapter binds. The holder passes itself to both click listeners, so each click
 * reads boundItem at click time instead of at construction.
 */
package app.search

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.syritia.blaetterkatalog.customer.emp.utils.database.RecentSearchSuggestion
import de.syritia.blaetterkatalog.customer.emp.R

class SuggestionViewHolder(view: View, listener: SuggestionListener?) :
    RecyclerView.ViewHolder(view) {
    interface SuggestionListener {
        fun onItemRemoved(item: RecentSearchSuggestion?)
        fun onItemClicked(item: RecentSearchSuggestion)
    }

    var boundItem: RecentSearchSuggestion? = null
    val titleView: TextView?

    init {
        val deleteButton: ImageView? = view.findViewById(R.id.search_suggestion_delete)
        deleteButton?.setOnClickListener(ItemClickListener(this, listener))

        this.titleView = view.findViewById(R.id.search_suggestion_title)
        titleView?.setOnClickListener(DelegatingClickListener(0, listener, this))

    }

}
