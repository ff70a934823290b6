/*
 * The row keeps the bound Navigation in a mutable field. Both click handlers are set once in init
 * and act on whichever item was bound last. A row tap goes to ViewClickListener; a star tap goes
 * to the adapter's toggleFavorite with the item's cgid.
 */
package ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.Navigation
import login.ViewClickListener

/** A category row: its name, and the favourite star that only a logged-in user sees. */
class FavoriteViewHolder(
    view: View,
    val listener: FavoritesAdapter.OnFavoriteSelectedListener?,
    private val adapter: FavoritesAdapter
) : RecyclerView.ViewHolder(view) {
    /**
     * Null until the first bind; a recycled row holds the latest item.
     */
    var navigation: Navigation? = null
    val nameView: TextView = view.findViewById(R.id.favorite_name)!!
    val starView: ImageView = view.findViewById(R.id.favorite_star)!!

    init {
        // login.ViewClickListener's favourite kind: any kind past its named ones (0 to 4).
        view.setOnClickListener(ViewClickListener(this, 5))
        // Does nothing when no item is bound yet or the item has no cgid.
        starView.setOnClickListener { navigation?.cgid?.let { adapter.toggleFavorite(it) } }
    }

    fun bind(navigation: Navigation, loggedIn: Boolean, favorite: Boolean) {
        this.navigation = navigation
        nameView.text = navigation.name
        // The star is hidden when logged out or when the category has no id. For example, loggedIn
        // true with cgid null gives GONE.
        starView.visibility = if (loggedIn && navigation.cgid != null) View.VISIBLE else View.GONE
        starView.isSelected = favorite
    }
}
