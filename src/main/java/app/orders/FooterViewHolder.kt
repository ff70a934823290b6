/*
 * Builds the footer row of the order list: it translates the load-more button's text and forwards
 * its clicks to the adapter's listener. A Translator instance must already exist.
 */
package app.orders

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import app.datastore2.Translator
import de.syritia.blaetterkatalog.customer.emp.R
import com.google.android.material.card.MaterialCardView

class FooterViewHolder(listener: View.OnClickListener?, view: MaterialCardView) :
    RecyclerView.ViewHolder(view) {

    init {
        val translator = Translator.instance
            ?: throw RuntimeException("You must pass a context to create a new instance!!")

        val button: AppCompatButton? = view.findViewById(R.id.loadMore)
        translator.translateView(button)
        // A null listener turns a tap into a no-op.
        button?.setOnClickListener { listener?.onClick(it) }
    }
}
