/*
 * Tests the main screen as the start-up screen opens it, against the shared shop server.
 * loadTheShop prepares the translator and the shop before each test. startFromStartUp calls
 * AppActions.startMainActivity from a bare FragmentActivity, checks the started intent and builds
 * MainActivity from it. The test gives the server session a basket through a session cookie. It
 * then checks the badge count, the URL each bottom tab loads, and a deep link that opens the
 * wishlist.
 */
package de.syritia.blaetterkatalog.customer.emp.activity

import app.api.closeTheTranslations
import app.api.loadTheShop
import app.api.await
import android.content.Intent
import android.net.Uri
import android.webkit.CookieManager
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import app.api.ShopApiTest
import app.datastore2.AppActions
import app.datastore2.DataStorePreferences
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.fragments.BrowserFragment
import app.api.OkHttpClientProvider
import app.datastore2.CookieStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The start-up opens the main screen; the web shop, the tabs, the basket badge and a deep link. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val server = ShopApiTest.shopServer
    /**
     * The shop's base URL as stored by loading, without a trailing slash, so tab paths are
     * appended as "/wishlist" and "/cart".
     */
    private lateinit var base: String

    @Before
    fun loadTheShop() {
        // the start-up screen creates the shared translator before anything opens the main screen
        loadTheShop(server)
        // Read after loadTheShop, so it holds the URL that loading stored.
        base = DataStorePreferences.getBaseUrl()
    }

    @After
    fun closeDatabase() = closeTheTranslations()

    /** The intent AppActions.startMainActivity starts from the start-up screen, with the caller's deep link. */
    private fun startFromStartUp(data: Uri?): MainActivity {
        val startUp = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // A null link passes a null intent; otherwise the URI is wrapped in an ACTION_VIEW intent,
        // as a deep link arrives.
        AppActions.startMainActivity(startUp, false, data?.let { Intent(Intent.ACTION_VIEW, it) })
        val started = shadowOf(startUp).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component?.className)
        // The check's default is false, so a missing NormalStart extra fails the test.
        assertTrue(started.getBooleanExtra("NormalStart", false))
        // The start-up screen finishes itself once it has started the main screen.
        assertTrue(startUp.isFinishing)
        return Robolectric.buildActivity(MainActivity::class.java, started).setup().get()
    }

    private fun MainActivity.browser(): BrowserFragment {
        val host = supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main) as NavHostFragment
        // Idled before reading the primary fragment, so pending navigation has been applied.
        ShadowLooper.idleMainLooper()
        return host.childFragmentManager.primaryNavigationFragment as BrowserFragment
    }

    private fun BrowserFragment.loaded(): String? = shadowOf(binding!!.d).lastLoadedUrl

    @Test
    fun webShopTabsBasketBadgeAndDeepLink() {
        // The base must be a loopback http URL, i.e. the local server.
        assertTrue(base.startsWith("http://127.0.0.1"))
        // the web shop's session has three items in its basket
        webShopSession("main-screen-session")
        // Quantities 1 and 2 give the badge number 3 asserted below, so the badge counts items
        // rather than basket lines.
        server.addToBasket("main-screen-session", "P1001", 1)
        server.addToBasket("main-screen-session", "P1002", 2)

        val main = startFromStartUp(null)
        // The start destination lies inside the home graph, so its parent's id is checked rather
        // than its own.
        assertEquals(R.id.home, main.navController.currentDestination!!.parent!!.id)
        assertEquals(base, main.browser().loaded())
        // The badge appears only after the basket request answers, so it is awaited.
        val badge = await("basket badge") { main.binding!!.bottomNavigationView.getBadge(R.id.storefront_screen) }
        assertEquals(3, badge.number)

        // each tab shows its destination, the web shop on its page
        main.binding!!.bottomNavigationView.selectedItemId = R.id.storefront_wishlist_screen
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.storefront_wishlist_screen, main.navController.currentDestination!!.id)
        assertEquals(base + "/wishlist", main.browser().loaded())
        main.binding!!.bottomNavigationView.selectedItemId = R.id.storefront_screen
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.storefront_screen, main.navController.currentDestination!!.id)
        assertEquals(base + "/cart", main.browser().loaded())
        main.binding!!.bottomNavigationView.selectedItemId = R.id.home
        ShadowLooper.idleMainLooper()
        // Home loads the bare base URL again.
        assertEquals(base, main.browser().loaded())

        // a deep link the start-up passes on opens its destination
        val linked = startFromStartUp(Uri.parse("empapp://wishlist"))
        assertEquals(R.id.storefront_wishlist_screen, linked.navController.currentDestination!!.id)
        // The linked tab must be checked too, so the tab bar agrees with the destination.
        assertTrue(linked.binding!!.bottomNavigationView.menu.findItem(R.id.storefront_wishlist_screen).isChecked)
        assertEquals(base + "/wishlist", linked.browser().loaded())
    }

    /**
     * The web shop's session cookie. The app has one CookieManager for the web view and the API
     * client's cookie jar; under Robolectric each test gets a new CookieManager while the API client
     * (built once per process) keeps the first, so the cookie goes to both.
     */
    private fun webShopSession(id: String) {
        // The dwsid cookie carries the session id the server uses to find the basket.
        CookieManager.getInstance().setCookie(base, "dwsid=$id")
        (OkHttpClientProvider.getClient().cookieJar as CookieStore).cookieManager.setCookie(base, "dwsid=$id")
    }
}
