/*
 * Tests search and category navigation from the main screen against the shared shop server. Before
 * each test the shop is loaded, SessionManager's navigation is loaded and awaited, and base is set
 * to the shop URL with a trailing slash. The first test drives SearchActivity through queries, a
 * picked product, the history and query encoding. The second logs in through the server's auth
 * endpoint and walks category levels, a favourite and SearchFavoritesActivity; the third checks
 * the logged-out star and empty favourites. The helpers texts, rowWith and shownFragment read what
 * the lists and the navigation host show, and openSearch starts SearchActivity as the search
 * button does.
 */
package de.syritia.blaetterkatalog.customer.emp.activity

import app.api.closeTheTranslations
import app.api.loadTheShop
import app.api.await
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.api.ShopApiTest
import app.datastore2.DataStorePreferences
import app.datastore2.SessionManager
import app.datastore2.Translator
import app.search.ProductAdapter
import com.google.gson.JsonParser
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.fragments.BrowserFragment
import de.syritia.blaetterkatalog.customer.emp.fragments.SearchNavigationFragment
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import shopserver.ShopServer

/** Jobs 17 and 18 from the main screen: the search, the category levels and the favourites. */
@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {
    private val server = ShopApiTest.shopServer
    private lateinit var base: String

    @Before
    fun loadTheShop() {
        // what the start-up does before the main screen: translator, shop, app data, navigation
        val starter = loadTheShop(server)
        val session = SessionManager.getInstance()
        // Set by the callback and null until it runs, which is what await polls for.
        var navigation: Any? = null
        session.loadNavigation(starter, true) { navigation = it }
        // await returns the callback's value once it is not null, and that value must be true.
        assertEquals(true, await("navigation") { navigation })
        // the shop's pages, under the shop URL of the app data
        base = DataStorePreferences.getBaseUrl() + "/"
    }

    @After
    fun closeDatabase() {
        // The logged-in flag is reset so a login does not carry into a later test, such as the
        // logged-out one.
        DataStorePreferences.setLoggedIn(false)
        closeTheTranslations()
    }

    /** The texts a list shows, laid out as on a phone screen. */
    private fun RecyclerView.texts(): List<String> {
        // A RecyclerView binds rows only when measured and laid out. 1080 × 4000 px gives a phone
        // width and enough height for the rows these tests read.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
        // Invisible views and everything under them are skipped. Each TextView adds one entry, so
        // a row with two texts gives two entries.
        fun walk(v: View): List<String> = when {
            v.visibility != View.VISIBLE -> emptyList()
            v is TextView -> listOf(v.text.toString())
            v is ViewGroup -> (0 until v.childCount).flatMap { walk(v.getChildAt(it)) }
            else -> emptyList()
        }
        return walk(this)
    }

    private fun RecyclerView.rowWith(text: String): View =
        (0 until childCount).map { getChildAt(it) }.first { row -> (row as? TextView ?: row.findViewById(R.id.favorite_name))?.text == text }

    private fun MainActivity.shownFragment(): Any? {
        val host = supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main) as NavHostFragment
        // Idled first so a pending navigation has replaced the shown fragment.
        ShadowLooper.idleMainLooper()
        return host.childFragmentManager.primaryNavigationFragment
    }

    private fun MainActivity.openSearch(): Pair<Intent, SearchActivity> {
        binding!!.searchButton.performClick()
        // The started intent is kept so the search result can be handed back with receiveResult.
        val started = shadowOf(this).nextStartedActivityForResult.intent
        assertEquals(SearchActivity::class.java.name, started.component?.className)
        return started to Robolectric.buildActivity(SearchActivity::class.java, started).setup().get()
    }

    @Test
    fun queriesShowTheCataloguesMatchesAndAPickedProductOpensInTheWebShop() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val (request, search) = main.openSearch()
        val list = search.findViewById<RecyclerView>(R.id.recycler_view)!!
        val field = search.findViewById<SearchView>(R.id.search_view)!!
        // The names in the product tiles' adapter, or null while that nested list has not been
        // bound yet.
        fun products() = (list.findViewById<RecyclerView>(R.id.search_products_list)?.adapter as ProductAdapter?)?.products?.map { it.name }

        // brands and phrases above the product term, then the product tiles
        field.setQuery("hoodie", false)
        // Results arrive asynchronously. Waiting for the quoted "Hoodie" row makes sure this
        // query's results are shown and not the previous ones.
        await("hoodie results") { list.texts().takeIf { texts -> texts.any { it.contains("\"Hoodie\"") } } }
        // The first three texts are the typed term, then the two brands matching it.
        assertEquals(listOf("hoodie", "Velvet Static", "Northern Fury"), list.texts().take(3))
        assertEquals(listOf("Velvet Static - Logo Hoodie", "Northern Fury - Skull Hoodie"), products())
        // two product types: the term row searches for the query itself
        field.setQuery("crimson", false)
        await("crimson results") { list.texts().takeIf { texts -> texts.any { it.contains("\"crimson\"") } } }
        assertEquals("Crimson Harbor", list.texts().first())
        assertEquals(listOf("Crimson Harbor - Tides LP", "Crimson Harbor - Band T-Shirt"), products())
        // no match: the (empty) history again
        field.setQuery("xyzzy", false)
        // With no match the list falls back to the history. It holds only the heading and the
        // delete button, since nothing has been picked yet.
        await("empty result") { list.texts().takeIf { it == listOf("Recent searches", "Delete all") } }

        // a product tile returns its URL, which the web shop loads
        field.setQuery("beanie", false)
        await("beanie results") { products()?.takeIf { it == listOf("Rockline Beanie") } }
        // Lays the list out again so the product tile exists as a child to click.
        list.texts()
        list.findViewById<RecyclerView>(R.id.search_products_list)!!.getChildAt(0).performClick()
        assertTrue(search.isFinishing)
        // Result 10 carries the product URL; the same code is passed to receiveResult below.
        assertEquals(10, shadowOf(search).resultCode)
        val url = shadowOf(search).resultIntent.data.toString()
        assertEquals(base + "p/rockline-beanie-P1010.html", url)
        shadowOf(main).receiveResult(request, 10, shadowOf(search).resultIntent)
        assertEquals(url, shadowOf((main.shownFragment() as BrowserFragment).binding!!.d).lastLoadedUrl)

        // the history keeps the picked product and a submitted query, newest first, until cleared
        val submitted = main.openSearch().second
        // Passing true submits the query, which finishes the search with the query's URL.
        submitted.findViewById<SearchView>(R.id.search_view)!!.setQuery("merch", true)
        assertEquals(base + "search?q=merch", shadowOf(submitted).resultIntent.data.toString())
        val history = main.openSearch().second.findViewById<RecyclerView>(R.id.recycler_view)!!
        // Four texts: heading, delete-all, then "merch" submitted last before "Rockline Beanie"
        // picked earlier.
        assertEquals(listOf("Recent searches", "Delete all", "merch", "Rockline Beanie"),
            await("history") { history.texts().takeIf { it.size == 4 } })
        history.findViewById<View>(R.id.search_delete_all)!!.performClick()
        await("cleared history") { history.texts().takeIf { it.size == 2 } }
        // the query's own signs reach the shop's search as they were typed
        val signs = main.openSearch().second
        signs.findViewById<SearchView>(R.id.search_view)!!.setQuery("Rock & Roll #1", true)
        // Spaces, & and # become %20, %26 and %23, so the whole text stays one q value. A raw &
        // would start another parameter and a raw # a fragment.
        assertEquals(base + "search?q=Rock%20%26%20Roll%20%231", shadowOf(signs).resultIntent.data.toString())
        val kept = main.openSearch().second.findViewById<RecyclerView>(R.id.recycler_view)!!
        // Three texts: heading, delete-all and this query, since the history was cleared before
        // it.
        await("kept query") { kept.texts().takeIf { it.size == 3 } }
        kept.findViewById<View>(R.id.search_delete_all)!!.performClick()
        await("cleared history") { kept.texts().takeIf { it.size == 2 } }
    }

    /** A user of the shop, logged in through the fake IdP: the app holds the user's token. */
    private fun logIn() {
        // The server issues an ID token for a made-up Google account, which is exchanged below as
        // a real login would be.
        val token = ShopServer.fakeIdToken("google", "search.nav@example.com", "Nina", "Navi")
        val body = """{"grant_type":"oAuth","remoteAccount":{"oAuthProviderID":"GooglePlus","googleIDToken":"$token"}}"""
        // A separate plain OkHttpClient posts straight to the server's auth endpoint, apart from
        // the app's own client and its cookie jar.
        val answer = OkHttpClient().newCall(Request.Builder().url(server.baseUrl() + "rest/v1-1/Auth/doAuthorization")
            .post(body.toRequestBody("application/json".toMediaType())).build()).execute().body!!.string()
        // The token is read from data.access_token in the JSON answer. A missing field throws and
        // fails the test.
        DataStorePreferences.setAccessToken(JsonParser.parseString(answer).asJsonObject["data"].asJsonObject["access_token"].asString)
        // The expiry is set 3,600,000 ms, one hour, ahead, so the token stays valid through the
        // test.
        DataStorePreferences.setDeviceTokenExpires(System.currentTimeMillis() + 3_600_000)
        DataStorePreferences.setLoggedIn(true)
    }

    @Test
    fun categoryLevelsDownToALeafAndAFavouriteAddedListedAndPicked() {
        logIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.binding!!.bottomNavigationView.selectedItemId = R.id.search_navigation
        val root = main.shownFragment() as SearchNavigationFragment
        // the root level: every main category
        assertEquals(listOf("Herren", "Damen", "Musik", "Sale"), root.binding!!.recyclerView.texts())
        root.binding!!.recyclerView.rowWith("Musik").performClick()
        val music = main.shownFragment() as SearchNavigationFragment
        // The button text is the translated phrase plus the category name, so the expectation
        // follows the current translations.
        assertEquals(Translator.instance!!.translate("Show everything from") + " Musik", music.binding!!.button.text.toString())
        assertEquals(listOf("Vinyl", "CDs"), music.binding!!.recyclerView.texts())

        // a leaf opens in the web shop and is remembered in the category cookie
        music.binding!!.recyclerView.rowWith("CDs").performClick()
        // A leaf row navigates to the category result destination instead of another level.
        assertEquals(R.id.categorySearchResultFragment, main.navController.currentDestination!!.id)
        assertEquals(base + "c/music-cd", shadowOf((main.shownFragment() as BrowserFragment).binding!!.d).lastLoadedUrl)
        assertTrue(CookieManager.getInstance().getCookie("127.0.0.1").contains("_cgids_visited_catid=music-cd"))

        // the star adds Vinyl to the favourites on the server
        main.navController.popBackStack()
        val back = main.shownFragment() as SearchNavigationFragment
        val star = back.binding!!.recyclerView.rowWith("Vinyl").findViewById<View>(R.id.favorite_star)!!
        assertEquals(View.VISIBLE, star.visibility)
        star.performClick()
        // Awaited because the favourite ids reach DataStorePreferences only after the server call
        // answers.
        assertEquals(listOf("music-vinyl"), await("favourites") { DataStorePreferences.getNavigationFavorites()?.cgids })
        // Laying the list out again rebinds the rows, so the star shows its new selected state.
        back.binding!!.recyclerView.texts()
        assertTrue(back.binding!!.recyclerView.rowWith("Vinyl").findViewById<View>(R.id.favorite_star)!!.isSelected)

        // the favourites list it; the pick comes back (1001) and opens in the web shop
        back.binding!!.fab.performClick()
        val started = shadowOf(main).nextStartedActivityForResult.intent
        val favorites = Robolectric.buildActivity(SearchFavoritesActivity::class.java, started).setup().get()
        val favoriteList = favorites.findViewById<RecyclerView>(R.id.recycler_view)!!
        assertEquals(listOf("Vinyl"), favoriteList.texts())
        // The empty notice must not show while a favourite exists.
        assertFalse(favorites.findViewById<View>(R.id.favorites_empty)!!.visibility == View.VISIBLE)
        favoriteList.rowWith("Vinyl").performClick()
        // The pick comes back as result 1001, which the main screen turns into a category page
        // load.
        assertEquals(1001, shadowOf(favorites).resultCode)
        shadowOf(main).receiveResult(started, 1001, shadowOf(favorites).resultIntent)
        assertEquals(base + "c/music-vinyl", shadowOf((main.shownFragment() as BrowserFragment).binding!!.d).lastLoadedUrl)
    }
    @Test
    fun loggedOutTheStarIsHiddenAndTheEmptyFavouritesLeadToTheLogin() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.binding!!.bottomNavigationView.selectedItemId = R.id.search_navigation
        val root = main.shownFragment() as SearchNavigationFragment
        root.binding!!.recyclerView.texts()
        // Logged out, the star is GONE; the Musik row is checked as the example.
        assertEquals(View.GONE, root.binding!!.recyclerView.rowWith("Musik").findViewById<View>(R.id.favorite_star)!!.visibility)
        root.binding!!.fab.performClick()
        val favorites = Robolectric.buildActivity(SearchFavoritesActivity::class.java, shadowOf(main).nextStartedActivityForResult.intent).setup().get()
        // With no favourites while logged out, the empty notice is shown.
        assertEquals(View.VISIBLE, favorites.findViewById<View>(R.id.favorites_empty)!!.visibility)
        val button = favorites.findViewById<TextView>(R.id.favorites_empty_button)!!
        // The button's label is whatever the translator returns for "Login".
        assertEquals(Translator.instance!!.translate("Login"), button.text.toString())
        button.performClick()
        // The button starts LoginActivity with a plain start, which nextStartedActivity records.
        assertEquals(LoginActivity::class.java.name, shadowOf(favorites).nextStartedActivity.component?.className)
    }
}
