/*
 * Shows recent search suggestions below a fixed header row and narrows them as the user types.
 * recentSuggestions holds the full set and suggestions holds the subset on screen.
 * SuggestionFilter builds a new subset from recentSuggestions, and publishResults swaps it in and
 * refreshes. Position 0 is always the header, so each item's position is one more than its index
 * in the list.
 */
package app.search

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import de.syritia.blaetterkatalog.customer.emp.utils.database.RecentSearchSuggestion
import de.syritia.blaetterkatalog.customer.emp.R

class SearchSuggestionAdapter(
    private val headerListener: HeaderViewHolder.HeaderListener,
    private val itemListener: SuggestionViewHolder.SuggestionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {

    /**
     * The list on screen; item i appears at position i + 1. It has to be non-null already, or
     * filter results are dropped.
     */
    var suggestions: MutableList<RecentSearchSuggestion>? = null
    /**
     * The source list for every filter pass; this adapter only reads it.
     */
    var recentSuggestions: ArrayList<RecentSearchSuggestion>? = null

    override fun getFilter(): Filter {
        // Each call returns a new filter, and each filter reads the adapter's lists at the time it
        // runs.
        return SuggestionFilter()
    }

    override fun getItemCount(): Int {
        // Starts at 1 for the header, so a null or empty list still shows the header.
        var count = 1
        if (suggestions != null) {
            count += suggestions!!.size
        }
        return count
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            HEADER_TYPE
        } else {
            SUGGESTION_TYPE
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == SUGGESTION_TYPE) {
            val viewHolder: SuggestionViewHolder = holder as SuggestionViewHolder
            // Shifts by one for the header: position 1 binds suggestions[0].
            val boundItem = if (suggestions != null) suggestions!![position - 1] else null
            if (boundItem != null) {
                viewHolder.titleView?.setText(boundItem.text)
            } else {
                viewHolder.titleView?.setText(viewHolder.boundItem?.text)
            }
            viewHolder.boundItem = boundItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder

        if (viewType == HEADER_TYPE) {
            val v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_header, parent, false)
            holder = HeaderViewHolder(v, headerListener)
        } else {
            val v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_suggestion_row, parent, false)
            holder = SuggestionViewHolder(v, itemListener)
        }

        return holder
    }

    inner class SuggestionFilter : Filter() {
        /**
         * Android's Filter runs this on a worker thread. It only reads recentSuggestions and
         * builds a new list, leaving the list on screen for publishResults to change.
         */
        override fun performFiltering(constraint: CharSequence): FilterResults {
            val filtered: ArrayList<RecentSearchSuggestion> = ArrayList()

            // An empty query returns the whole recent list.
            if (constraint.length == 0) {
                val recent = recentSuggestions
                if (recent != null) {
                    filtered.addAll(recent)
                }
            } else {
                // Filters the full recent list, so widening a query brings back earlier matches.
                val current = recentSuggestions
                if (current != null) {
                    for (s: RecentSearchSuggestion in current) {
                        // Matching ignores case and accepts any substring: the query "sh" keeps
                        // both "Shoes" and "Fish".
                        if (s.text.contains(
                                constraint.toString(),
                                true
                            )
                        ) {
                            filtered.add(s)
                        }
                    }
                }
            }

            val results: FilterResults = FilterResults()
            results.values = filtered

            return results

        }

        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            // Replaces the list with a new one; if suggestions is null nothing is shown and the
            // results are dropped.
            if (suggestions != null) {
                suggestions = ArrayList(results.values as List<RecentSearchSuggestion>)
            }
            // The refresh happens even when the results were dropped, which redraws the current
            // list.
            this@SearchSuggestionAdapter.notifyDataSetChanged()
        }
    }

    companion object {
        /**
         * The header and suggestion types need only differ from each other.
         */
        private const val HEADER_TYPE: Int = 12
        private const val SUGGESTION_TYPE: Int = 1212
    }
}
