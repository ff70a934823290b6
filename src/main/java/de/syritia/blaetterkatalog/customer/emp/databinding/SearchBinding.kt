/*
 * Inflates the search layout without a parent and wraps its views, with the progress indicator and
 * the search field in small nested holders. Any view missing by id makes inflate throw a
 * NullPointerException.
 */
package de.syritia.blaetterkatalog.customer.emp.databinding

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.progressindicator.CircularProgressIndicator
import de.syritia.blaetterkatalog.customer.emp.R

/** The views of layout/search (SearchActivity). */
class SearchBinding(
    val root: View,
    val toolbar: Toolbar,
    val fab: FloatingActionButton,
    val recyclerView: RecyclerView,
    val progressBinding: Progress,
    val searchLayoutBinding: SearchLayout,
) {
    class Progress(val indicator: CircularProgressIndicator)

    class SearchLayout(val root: View, val searchView: SearchView)

    companion object {
        fun inflate(inflater: LayoutInflater): SearchBinding {
            val root = inflater.inflate(R.layout.search, null, false)
            // search_view is looked up inside search_layout, so the SearchView must sit below that
            // view and not elsewhere in the layout.
            val searchLayout = root.findViewById<View>(R.id.search_layout)!!
            return SearchBinding(
                root,
                root.findViewById(R.id.search_toolbar)!!,
                root.findViewById(R.id.fab)!!,
                root.findViewById(R.id.recycler_view)!!,
                Progress(root.findViewById(R.id.search_progress)!!),
                SearchLayout(searchLayout, searchLayout.findViewById(R.id.search_view)!!),
            )
        }
    }
}
