/*
 * Shows a product term as a translated "Search for" prefix followed by the term's value in bold
 * quotes, rendered from HTML. bind sets both the label and boundTerm. Row clicks go through
 * ActionClickListener kind 0, which reads boundTerm at click time and passes it to the
 * SearchActionListener.
 */
package app.search

import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import app.datastore2.Translator
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.search.UrlItem
import de.syritia.blaetterkatalog.customer.emp.R

class UrlItemViewHolder(view: View, listener: SearchActionListener?) :
    RecyclerView.ViewHolder(view) {
    private val _translator: Translator?
    private val _label: TextView?
    var boundTerm: UrlItem? = null

    init {
        _translator = Translator.getInstance()
        // Failing here when no Translator exists also keeps the translator!! calls in bind from
        // throwing later.
        if (_translator == null) {
            throw RuntimeException("You must pass a context to create a new instance!!")
        }

        this._label = view.findViewById(R.id.search_term_label)

        view.setOnClickListener(ActionClickListener(0, listener, this))
    }

    fun bind(boundTerm: UrlItem?) {
        val label: TextView? = this._label
        val translator: Translator? = this._translator

        if (boundTerm != null) {
            val value = translator!!.translate("Search for") + " <strong>\"" + boundTerm.value + "\"</strong>"
            if (label != null) {
                label.setText(HtmlCompat.fromHtml(value, HtmlCompat.FROM_HTML_MODE_COMPACT))
            }
        } else {
            // A null term still shows the prefix, followed by empty bold quotes.
            val value = translator!!.translate("Search for") + " <strong>\"\"</strong>"
            if (label != null) {
                label.setText(HtmlCompat.fromHtml(value, HtmlCompat.FROM_HTML_MODE_COMPACT))
            }
        }

        // Set after the label is updated, so a click always sees the term currently shown.
        this.boundTerm = boundTerm
    }
}
