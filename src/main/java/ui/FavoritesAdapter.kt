/*
 * Shows a mutable list of categories. Every bind reads the favourite ids and the login state from
 * the preferences, so a redraw picks up whatever was stored last. toggleFavorite computes the new
 * id list and sends it through the session manager. On success it stores the server's answer;
 * either way it then redraws every row. The star in each row calls it through FavoriteViewHolder.
 */
package ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.datastore2.DataStorePreferences
import app.datastore2.Logger2
import app.datastore2.SessionManager
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.Navigation
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.NavigationFavoriteHolder
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import io.reactivex.rxjava3.functions.Consumer

/**
 * The categories of one navigation level (SearchNavigationFragment) or the favourites
 * (SearchFavoritesActivity): a row picks its category through [listener]; for a logged-in user the
 * star behind it adds the category to the favourites or takes it off.
 */
class FavoritesAdapter(
    private val listener: OnFavoriteSelectedListener,
    private val items: MutableList<Navigation>
) : RecyclerView.Adapter<FavoriteViewHolder>() {

    fun interface OnFavoriteSelectedListener {
        fun onFavoriteSelected(navigation: Navigation)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavoriteViewHolder {
        // Inflated with the parent but not attached: the row gets the RecyclerView's layout
        // parameters, and RecyclerView attaches it itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.search_favorite_row, parent, false)
        return FavoriteViewHolder(view, listener, this)
    }

    override fun onBindViewHolder(holder: FavoriteViewHolder, position: Int) {
        // Read anew for each row bound. A missing favourites holder or a null id list counts as no
        // favourites.
        val favorites = DataStorePreferences.getNavigationFavorites()?.cgids ?: emptyList()
        // The row's star is selected only when its cgid is in the stored list.
        holder.bind(items[position], DataStorePreferences.isLoggedIn(), favorites.contains(items[position].cgid))
    }

    /**
     * Sends the favourites with [cgid] added, or taken off when it is one already (updateFavs). The
     * server's answer is stored and the list redrawn (as SettingsCallback's and
     * FavoriteUpdateCallback's kinds for this do, which join with the settings and login screens).
     */
    fun toggleFavorite(cgid: String) {
        // Only a listener that is also a LifecycleOwner can scope the request; otherwise the tap
        // does nothing.
        val owner = listener as? LifecycleOwner ?: return
        val current = DataStorePreferences.getNavigationFavorites()?.cgids ?: emptyList()
        val favorites = NavigationFavoriteHolder().apply {
            // For example, stored [a, b] with cgid b sends [a], and cgid c sends [a, b, c]. The
            // stored list stays unchanged until the server answers.
            cgids = if (current.contains(cgid)) current - cgid else current + cgid
        }
        SessionManager.getInstance().updateFavorites(owner, favorites, Consumer { response ->
            val shopResponse = response as ShopResponse<*>
            // Only a successful response that carries data replaces the stored favourites.
            // Otherwise the old list stays and the error code is logged.
            if (shopResponse.isSuccess && shopResponse.data != null) {
                DataStorePreferences.saveNavigationFavorites(shopResponse.data as NavigationFavoriteHolder)
            } else {
                Logger2.logBreadcrumb("Failed to update Favorites + " + shopResponse.errorMessage?.code)
            }
            // Runs on both branches, so the rows re-read the preferences and a failed toggle shows
            // the old star again.
            notifyDataSetChanged()
        })
    }
}
