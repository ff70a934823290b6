/*
 * Inflates search_favorites without a parent and builds the binding. This includes the nested
 * Empty group: the empty state's container, title, description and button. Every lookup asserts
 * non-null, so a missing id throws inside inflate.
 */
package listbinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import de.syritia.blaetterkatalog.customer.emp.R

/** The views of layout/search_favorites (SearchFavoritesActivity). */
class SearchFavoritesBinding(
    val root: View,
    val toolbar: Toolbar,
    val recyclerView: RecyclerView,
    val favoritesEmpty: Empty,
) {
    /**
     * Groups the empty state's views so callers can show or fill them together. All four are found
     * from the outer root, not from under container.
     */
    class Empty(val container: View, val titleView: TextView, val descriptionView: TextView, val button: Button)

    companion object {
        fun inflate(inflater: LayoutInflater): SearchFavoritesBinding {
            // With no parent given, the top element's layout_ attributes get no LayoutParams until
            // the view is attached somewhere.
            val root = inflater.inflate(R.layout.search_favorites, null, false)
            return SearchFavoritesBinding(
                root,
                root.findViewById(R.id.favorites_toolbar)!!,
                root.findViewById(R.id.recycler_view)!!,
                Empty(
                    root.findViewById(R.id.favorites_empty)!!,
                    root.findViewById(R.id.favorites_empty_title)!!,
                    root.findViewById(R.id.favorites_empty_description)!!,
                    root.findViewById(R.id.favorites_empty_button)!!,
                ),
            )
        }
    }
}
