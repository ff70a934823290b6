package ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.Navigation

/** A category row: its name, and the favourite star that only a logged-in user sees. */
class FavoriteViewHolder(
    view: View,
    val listener: FavoritesAdapter.OnFavoriteSelectedListener?,
    private val adapter: FavoritesAdapter
) : RecyclerView.ViewHolder(view) {
    var navigation: Navigation? = null
    val nameView: TextView = view.findViewById(R.id.favorite_name)!!
    val starView: ImageView = view.findViewById(R.id.favorite_star)!!

    init {
        // (login.ViewClickListener's favourite kind is this click; that class stays out with the login
        // package and joins with the login screens (issue 9). Until then its body stands here: nothing
        // happens until the holder has both a navigation and a listener.)
        view.setOnClickListener {
            val navigation = navigation
            if (navigation != null && listener != null) listener.onFavoriteSelected(navigation)
        }
        starView.setOnClickListener { navigation?.cgid?.let { adapter.toggleFavorite(it) } }
    }

    fun bind(navigation: Navigation, loggedIn: Boolean, favorite: Boolean) {
        this.navigation = navigation
        nameView.text = navigation.name
        starView.visibility = if (loggedIn && navigation.cgid != null) View.VISIBLE else View.GONE
        starView.isSelected = favorite
    }
}
