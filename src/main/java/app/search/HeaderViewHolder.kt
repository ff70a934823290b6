/*
 * Sets up the header row of the suggestion list: the title and button texts are translated through
 * the shared Translator, and button clicks go to a NavigationClickListener built with the given
 * HeaderListener and code 1.
 */
package app.search

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.datastore2.Translator
import app.ui.listeners.NavigationClickListener
import de.syritia.blaetterkatalog.customer.emp.R

class HeaderViewHolder(view: View, listener: HeaderListener?) :
    RecyclerView.ViewHolder(view) {
    interface HeaderListener {
        fun onSearchAllClicked()
    }

    init {
        val headline: TextView? = view.findViewById(R.id.search_header_title)
        val showAllBtn: TextView? = view.findViewById(R.id.search_delete_all)
        // Construction throws RuntimeException when no Translator instance exists yet, so one has
        // to be created before this row is built.
        val t: Translator = Translator.getInstance()
            ?: throw RuntimeException("You must pass a context to create a new instance!!")
        t.translateView(headline)
        t.translateView(showAllBtn)
        showAllBtn?.setOnClickListener(NavigationClickListener(listener, 1))

    }

    companion object {
        const val HEADER_TYPE: Int = 0
    }
}
