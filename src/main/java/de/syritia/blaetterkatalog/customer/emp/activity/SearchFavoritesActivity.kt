/*
 * Shows the user's favorite categories and returns the one they pick to the calling activity as a
 * result. onCreate inflates the layout, sets up the toolbar and sets the fixed empty-state title.
 * onResume rebuilds the list and the login-dependent texts each time, so changes to login state or
 * stored favorites take effect when the screen returns to the foreground. The list comes from
 * DataStorePreferences: stored favorite cgids filter the cached navigation tree. FavoritesAdapter
 * calls back into onFavoriteSelected.
 */
package de.syritia.blaetterkatalog.customer.emp.activity

import actions.ResumeClickListener
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseScreenActivity
import app.base.ToolbarClickListener
import app.datastore2.DataStorePreferences
import app.datastore2.Translator
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.Navigation
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.getAllChildren
import listbinding.SearchFavoritesBinding
import java.io.Serializable
import ui.FavoritesAdapter

class SearchFavoritesActivity : BaseScreenActivity(), FavoritesAdapter.OnFavoriteSelectedListener {

    /**
     * Nullable so it can be read with safe calls.
     */
    private var binding: SearchFavoritesBinding? = null

    private lateinit var translator: Translator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must be set before the translate calls below and in onResume.
        translator = Translator(this)

        val inflatedBinding = SearchFavoritesBinding.inflate(layoutInflater)
        binding = inflatedBinding
        val view = inflatedBinding.root
        setContentViewWithEdgeInsets(view)

        setSupportActionBar(inflatedBinding.toolbar)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_back)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding?.toolbar?.title = translator.translate("Favorites")
        binding?.toolbar?.setNavigationOnClickListener(
            ToolbarClickListener(
                this,
                0
            )
        )
        binding?.recyclerView?.layoutManager = LinearLayoutManager(this)
        binding?.favoritesEmpty?.titleView?.text = translator.translate("Your favorites list is empty")
    }

    /**
     * Texts depend on isLoggedIn, so they are set here rather than in onCreate.
     */
    override fun onResume() {
        super.onResume()
        binding?.favoritesEmpty?.descriptionView?.text = translator.translate(
            if (DataStorePreferences.isLoggedIn()) {
                "You haven't favorited any categories yet. Just click on the star behind a category to save it as a favorite."
            } else {
                "When you log in, you can save categories as favorites by simply clicking on the star behind a category. You will see your favorites here."
            }
        )
        binding?.favoritesEmpty?.button?.text = translator.translate(
            if (DataStorePreferences.isLoggedIn()) {
                "To the categories"
            } else {
                "Login"
            }
        )
        binding?.favoritesEmpty?.button?.setOnClickListener(
            ResumeClickListener(
                this,
                1
            )
        )
        val currentFavorites = DataStorePreferences.getNavigationFavorites()
        // Logged-out users always get the empty state, even if favorites are stored.
        if (currentFavorites != null && currentFavorites.cgids.isNotEmpty() && DataStorePreferences.isLoggedIn()) {
            binding?.favoritesEmpty?.container?.visibility = View.GONE

            val filter = currentFavorites.cgids
            val list = mutableListOf<Navigation>()
            // Top-level items that match are added first.
            DataStorePreferences.getNavigation()?.items?.let {
                list.addAll(it.filter {
                    filter.contains(it.cgid)
                })
            }

            // Then the matching descendants of every top-level item are added, in item order. For
            // example, with favorites {a, c} and a top-level item a whose children are b and c,
            // the list is [a, c].
            DataStorePreferences.getNavigation()?.items?.forEach { item ->
                list.addAll(item.getAllChildren().filter {
                    filter.contains(it.cgid)
                })
            }

            val recyclerViewAdapter = FavoritesAdapter(this, list)
            binding?.recyclerView?.adapter = recyclerViewAdapter
            binding?.recyclerView?.visibility = View.VISIBLE
        } else {
            binding?.favoritesEmpty?.container?.visibility = View.VISIBLE
            binding?.recyclerView?.visibility = View.GONE
        }
    }

    /**
     * The item is put on this activity's own intent, which is returned with result code 1001
     * before the screen closes.
     */
    override fun onFavoriteSelected(navigation: Navigation) {
        intent.putExtra("extra_navigation_item", navigation as Serializable)
        this.setResult(1001, intent)
        this.finish()
    }
}
