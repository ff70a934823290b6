/*
 * Displays one level of a navigation tree as a list and moves through it on taps. If the arguments
 * hold a Navigation under "navigationItems", its children are shown; otherwise the root level
 * comes from cached preferences or from an asynchronous load. onCreateView builds the binding that
 * onViewCreated then fills, and onDestroyView clears it. onFavoriteSelected uses
 * showingRootNavigation and navController, both set in onViewCreated, to either open another
 * instance of this screen one level deeper or, for a leaf, write a category cookie and open its
 * URL.
 */
package de.syritia.blaetterkatalog.customer.emp.fragments

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.auth.BaseAuthFragment
import app.auth.NavigationCallback
import app.auth.NavigationClickListener
import app.auth.NavigationFailureHandler
import app.datastore2.DataStorePreferences
import app.datastore2.Logger2
import app.datastore2.SessionManager
import app.datastore2.Tracker
import app.datastore2.Translator
import app.ui.listeners.ActionClickListener
import callbacks.NavigationResultCallback
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.databinding.SearchNavBinding
import app.launcher.ActivityLauncher
import ui.FavoritesAdapter
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.Navigation
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.NavigationHolder
import kotlinx.coroutines.launch
import okhttp3.Cookie
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

class SearchNavigationFragment : BaseAuthFragment(), FavoritesAdapter.OnFavoriteSelectedListener {

    /**
     * Set only between onCreateView and onDestroyView; every access uses safe calls, so work done
     * while it is null quietly does nothing.
     */
    var binding: SearchNavBinding? = null
    var adapter: FavoritesAdapter? = null
    var navController: NavController? = null
    /**
     * Chooses which navigation action onFavoriteSelected takes; onViewCreated sets it from whether
     * a Navigation argument was passed.
     */
    var showingRootNavigation = true
    /**
     * Resolved when the fragment is constructed; a null instance makes construction throw.
     */
    val session: Translator = Translator.instance
        ?: throw RuntimeException("You must pass a context to create a new instance!!")

    companion object {
        const val INITIAL_INDEX = 0
    }

    /**
     * Registered as a field initializer, so registration happens during construction, before the
     * fragment is started, as the Activity Result API requires.
     */
    val activityResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        NavigationResultCallback(this)
    )

    override fun initContent() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // findNavController throws IllegalStateException when no controller is found; catching it
        // lets the view still build, with navController left null so later navigation calls are
        // skipped.
        try {
            val navHostFragment =
                parentFragment ?: this // Fallback to 'this' if parentFragment is null
            navController = NavHostFragment.findNavController(navHostFragment)
        } catch (e: IllegalStateException) {
            // Log an error and the exception
            Logger2.logBreadcrumb("Failed to get NavController in SearchNavFragment")
            Logger2.logException(e)
        }

        binding?.recyclerView?.layoutManager = LinearLayoutManager(context)

        // Reads the Navigation that onFavoriteSelected put in the bundle; the typed overload is
        // only available from API 33, and on older versions the as? cast yields null for a value
        // of another type.
        val navigation: Navigation? = if (arguments != null) requireArguments().let { args ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                args.getSerializable("navigationItems", Navigation::class.java)
            } else {
                @Suppress("DEPRECATION")
                args.getSerializable("navigationItems") as? Navigation
            }
        } else null

        // A passed Navigation means a child level is shown, so the tabs are hidden and the button
        // offers its whole category.
        if (navigation != null) {
            showingRootNavigation = false
            adapter = FavoritesAdapter(this,
                navigation.children as MutableList<Navigation>
            )
            if (navigation.name != null) {
                binding?.button?.visibility = View.VISIBLE
                val showEverythingFrom = session.translate("Show everything from")
                // For example, a translation of "Show everything from" and a name of "Drills" give
                // the label "Show everything from Drills".
                binding?.button?.text = String.format(
                    "%s %s",
                    showEverythingFrom,
                    navigation.name
                )
                binding?.button?.setOnClickListener(NavigationClickListener(navigation, this))
            } else {
                binding?.button?.visibility = View.GONE
            }
            binding?.tabLayout?.visibility = View.GONE
        } else {
            showingRootNavigation = true
            // At the root, a cached holder is shown at once; only when the cache is empty is a
            // load started.
            val cachedNavigation = DataStorePreferences.getNavigation()
            if (cachedNavigation == null) {
                val activity = activity
                // Without an attached activity no load is started, and the list stays empty.
                if (activity != null) {
                    SessionManager.getInstance().loadNavigation(activity, false,
                        NavigationCallback(this, 0))
                }
            } else {
                populateNavigation(cachedNavigation)
            }
        }

        binding?.fab?.setOnClickListener(ActionClickListener(this, 3))

        // When navigation is loaded asynchronously, adapter is still null here; populateNavigation
        // hands the list to the RecyclerView once it arrives.
        binding?.recyclerView?.adapter = adapter
    }

    /**
     * A null holder is ignored; tab items are filtered out and a new adapter replaces the old one.
     */
    fun populateNavigation(navHolder: NavigationHolder?) {
        if (navHolder != null) {
            val navigation: List<Navigation> = navHolder.items
            val items = navigation.filter { nav -> !nav.isTabItem }

            adapter = FavoritesAdapter(
                this,
                items.toMutableList()
            )
            binding?.tabLayout?.visibility = View.GONE
            // Attached here directly because this can run after onViewCreated has already set the
            // adapter.
            binding?.recyclerView?.adapter = adapter
        }
    }

    fun updateCategoryNavigationCookie(baseUrl: String, cgid: String?) {
        // Without a category id there is nothing to record, so no cookie is written.
        if (cgid == null) return

        val cookieBuilder = Cookie.Builder()

        // The cookie domain is the host of baseUrl; the fixed string is used only when the URL has
        // no host.
        cookieBuilder
            .domain(Uri.parse(baseUrl).host ?: "https://www.shop.example")
        cookieBuilder
            .name("_cgids_visited_catid")
            .value(cgid)
            .path("/")
            .expiresAt(System.currentTimeMillis() + 7889400000L) // about three months

        // A URL that OkHttp cannot parse, such as one that is not http or https, gives null, and
        // then no cookie is written.
        val toCookieUrlOrNull = try {
            baseUrl.toHttpUrlOrNull()
        } catch (e: IllegalArgumentException) {
            null
        }
        toCookieUrlOrNull?.let { httpUrl ->
            viewLifecycleOwner.lifecycleScope.launch {
                // The built cookie is rendered and parsed again against httpUrl, then stored in
                // the WebView cookie store under that URL's host.
                val cookie = Cookie.parse(httpUrl, cookieBuilder.build().toString())
                CookieManager.getInstance()
                    .setCookie(
                        httpUrl.host,
                        cookie.toString()
                    )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Each required child is looked up in turn, and missingId always holds the last ID tried;
        // if the FAB is absent, the exception names R.id.fab.
        val view = inflater.inflate(R.layout.search_nav, container, false)
        var missingId = R.id.bt_search_all_products
        val button = ViewBindings.findChildViewById<MaterialButton>(view, missingId)
        if (button != null) {
            missingId = R.id.fab
            val fab = ViewBindings.findChildViewById<FloatingActionButton>(view, missingId)
            if (fab != null) {
                missingId = R.id.recycler_view
                val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, missingId)
                if (recyclerView != null) {
                    missingId = R.id.tab_layout
                    val tabLayout = ViewBindings.findChildViewById<TabLayout>(view, missingId)
                    if (tabLayout != null) {
                        binding =
                            SearchNavBinding(
                                view as ConstraintLayout,
                                button,
                                fab,
                                recyclerView,
                                tabLayout
                            )
                        return view
                    }
                }
            }
        }

        throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(missingId)))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so the fragment holds no views after its view is destroyed.
        binding = null
    }

    /**
     * At the root, every item opens a child level. At a child level, an item with children opens a
     * deeper level, a leaf with a URL records its category and opens that URL, and a leaf without
     * a URL navigates nowhere.
     */
    override fun onFavoriteSelected(navigation: Navigation) {
        if (showingRootNavigation) {
            val bundle = Bundle().apply {
                putSerializable("navigationItems", navigation)
            }
            navController?.let {
                ActivityLauncher.navigateSafely(
                    it,
                    R.id.action_search_navigation_fragment_to_search_navigation_fragment_root,
                    bundle,
                    null, NavigationFailureHandler(navigation)
                )
            }
        } else {
            if (navigation.children.isNotEmpty()) {
                val bundle = Bundle().apply {
                    putSerializable("navigationItems", navigation)
                }
                navController?.let {
                    ActivityLauncher.navigateSafely(
                        it,
                        R.id.action_search_navigation_fragment_root_to_search_navigation_fragment,
                        bundle,
                        null, NavigationFailureHandler(navigation)
                    )
                }
            } else {
                navigation.url?.let { url ->
                    updateCategoryNavigationCookie(url, navigation.cgid)

                    navController?.let {
                        ActivityLauncher.navigateToUrl(
                            it,
                            R.id.action_search_navigation_fragment_to_begin,
                            url
                        )
                    }

                }
            }
        }

        // Recorded for every selection, including those that lead to no navigation.
        Tracker.trackEvent(
            "Navigation",
            navigation.name,
            null
        )
    }
}
