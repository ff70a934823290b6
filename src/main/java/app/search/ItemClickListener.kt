/*
 * Forwards a click to the listener's onItemClicked with the item bound to the holder at click
 * time, and does nothing while the item or the listener is null.
 */
package app.search

import android.view.View
import de.syritia.blaetterkatalog.customer.emp.utils.database.RecentSearchSuggestion

class ItemClickListener(
    private val holder: SuggestionViewHolder,
    private val listener: SuggestionViewHolder.SuggestionListener?
) : View.OnClickListener {
    override fun onClick(view: View) {
        val item: RecentSearchSuggestion? = holder.boundItem
        if (item != null && listener != null) {
            listener.onItemClicked(item)
        }
    }

}
