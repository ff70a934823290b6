package app.search

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.datastore2.Translator

class HeaderViewHolder(view: View, listener: HeaderListener?) :
    RecyclerView.ViewHolder(view) {
    interface HeaderListener {
        fun onSearchAllClicked()
    }

    /**
     * Requires a Translator instance to exist before any header is created, otherwise construction
     * throws.
     */
    init {
        val headline: TextView? = view.findViewById(2131362303)
        val showAllBtn: TextView? = view.findViewById(2131362094)
        val t: Translator = Translator.getInstance()
            ?: throw RuntimeException("You must pass a context to create a new instance!!")
        t.translateView(headline)
        t.translateView(showAllBtn)
        // The show-all button reports clicks to the listener through a NavigationClickListener of
        // kind 1.
        // (app.ui.listeners.NavigationClickListener kind 1 joins with the login and account screens
        // whose kinds it also holds; until then its kind 1 body stands here.)
        showAllBtn?.setOnClickListener { listener?.onSearchAllClicked() }

    }

    companion object {
        const val HEADER_TYPE: Int = 0
    }
}
