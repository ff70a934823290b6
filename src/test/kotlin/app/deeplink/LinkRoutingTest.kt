package app.deeplink

import app.api.offerLink
import app.api.closeTheTranslations
import app.api.browser
import app.api.openTheMainScreen
import android.content.Intent
import android.net.Uri
import android.widget.Button
import android.widget.TextView
import android.webkit.MimeTypeMap
import android.webkit.CookieManager
import android.webkit.HttpAuthHandler
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import app.api.ShopApiTest
import app.datastore2.DataStorePreferences
import de.syritia.blaetterkatalog.customer.emp.R
import app.ui.click.CustomDialogFragment
import de.syritia.blaetterkatalog.customer.emp.activity.MainActivity
import app.api.OkHttpClientProvider
import app.datastore2.CookieStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** URLs the web shop's page opens, offered to its WebViewClient, take their routes. */
@RunWith(RobolectricTestRunner::class)
class LinkRoutingTest {
    private val server = ShopApiTest.shopServer
    private lateinit var base: String
    private lateinit var main: MainActivity

    @Before
    fun openTheMainScreen() {
        main = openTheMainScreen(server)
        // the shop's pages, under the shop URL of the app data
        base = DataStorePreferences.getBaseUrl() + "/"
    }

    @After
    fun closeDatabase() = closeTheTranslations()

    /** What the web view's client answers for a link on the page: true = the app took it. */
    private fun click(url: String): Boolean {
        val taken = main.browser().binding!!.d.offerLink(url)
        ShadowLooper.idleMainLooper()
        return taken
    }

    private fun started(): Intent? = shadowOf(main).nextStartedActivity

    private fun assertCustomTab(url: String, intent: Intent?) {
        assertEquals(Intent.ACTION_VIEW, intent!!.action)
        assertEquals(url, intent.dataString)
        assertTrue(intent.hasExtra("android.support.customtabs.extra.SESSION"))
    }

    @Test
    fun linksFromTheWebShopTakeTheirRoutes() {
        // own shop page: stays in the web view
        assertFalse(click("https://www.shop-without-handler.example/p/P1001"))
        assertNull(started())

        // cart and wishlist open their tabs' screens with the link
        assertTrue(click(base + "cart"))
        assertEquals(R.id.storefront_screen, main.navController.currentDestination!!.id)
        assertEquals(base + "cart", shadowOf(main.browser().binding!!.d).lastLoadedUrl)
        assertTrue(click(base + "wishlist?pid=P1002"))
        assertEquals(R.id.storefront_wishlist_screen, main.navController.currentDestination!!.id)
        assertEquals(base + "wishlist?pid=P1002", shadowOf(main.browser().binding!!.d).lastLoadedUrl)

        // a login link: LoginActivity's intent through the fragment's login launcher
        assertTrue(click("https://www.merchshop.de.example/log_login/"))
        val login = started()!!
        assertEquals("de.syritia.blaetterkatalog.customer.emp.activity.LoginActivity", login.component!!.className)
        assertFalse(login.getBooleanExtra("startWithRegistration", true))
        assertFalse(login.getBooleanExtra("forwardToAccount", true))
        assertFalse(login.getBooleanExtra("displayGuestLogin", true))
        // the guest login's link prefix is Remote Config's LINK_LOGIN1
        assertTrue(click(base + "checkout?step=checkoutAppLogin"))
        assertTrue(started()!!.getBooleanExtra("displayGuestLogin", false))

        // payment providers: a custom tab
        assertTrue(click("https://www.sandbox.paypal.com/checkoutnow?token=EC-1"))
        assertCustomTab("https://www.sandbox.paypal.com/checkoutnow?token=EC-1", started())
        assertTrue(click("https://pay.ideal.nl/transactions/42"))
        assertCustomTab("https://pay.ideal.nl/transactions/42", started())

        // phone, mail, maps, social: other apps through a VIEW intent (phone numbers without separators)
        assertTrue(click("tel:0800 123-45"))
        assertCustomTab("tel:080012345", started())
        assertTrue(click("mailto:service@shop.example"))
        assertCustomTab("mailto:service@shop.example", started())
        assertTrue(click("https://maps.google.com/?q=Hamburg"))
        assertCustomTab("https://maps.google.com/?q=Hamburg", started())
        assertTrue(click("https://www.facebook.com/emp"))
        assertCustomTab("https://www.facebook.com/emp", started())

        // a PDF: a chooser over a PDF viewer intent
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf")
        assertTrue(click("https://media.example/agb.pdf"))
        val chooser = started()!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val pdf = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("application/pdf", pdf.type)
        assertEquals("https://media.example/agb.pdf", pdf.dataString)

        // intent:// opens the app it names, as a browsable link
        assertTrue(click("intent://scan/#Intent;scheme=zxing;package=com.google.zxing.client.android;end"))
        val app = started()!!
        assertEquals("zxing://scan/", app.dataString)
        assertEquals("com.google.zxing.client.android", app.`package`)
        assertTrue(app.hasCategory(Intent.CATEGORY_BROWSABLE))

        // Adobe Reader links go to its store listing
        assertTrue(click("https://get.adobe.com/reader/"))
        assertCustomTab("market://details?id=com.adobe.reader", started())
    }

    /** The shop-switch dialog a link to another country's shop opens over the main screen. */
    private fun switchDialog(): android.view.View {
        val dialog = main.supportFragmentManager.findFragmentByTag("customDialogTag") as CustomDialogFragment
        return dialog.requireView()
    }

    @Test
    fun aLinkToAnotherCountrysShopAsksToSwitchShops() {
        val link = "https://www.store-fr.example/p/P1001"

        // stay: "Open in Browser" hands the link to a browser, marked for that shop; the app keeps its shop
        assertTrue(click(link))
        // the texts go through the translator (this set-up stores no translations, so they stay as written)
        assertEquals("Different Country detected", switchDialog().findViewById<TextView>(R.id.customDialogTitle)!!.text.toString())
        assertEquals("Switch shop", switchDialog().findViewById<Button>(R.id.rightButton)!!.text.toString())
        switchDialog().findViewById<Button>(R.id.leftButton)!!.performClick()
        ShadowLooper.idleMainLooper()
        val browser = started()!!
        assertEquals("$link?forceThisShop=1", browser.dataString)
        assertEquals("com.android.chrome", browser.`package`)
        assertEquals("de_DE", DataStorePreferences.getUsedLocaleOrDefault(""))
        assertFalse(main.isFinishing)

        // switch: the shop of the link's host is loaded and stored, and the app starts again from its start-up
        assertTrue(click(link))
        switchDialog().findViewById<Button>(R.id.rightButton)!!.performClick()
        var restart: Intent? = null
        val deadline = System.currentTimeMillis() + 10_000
        while (restart == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(); Thread.sleep(10); restart = started()
        }
        assertEquals("de.syritia.blaetterkatalog.customer.emp.startup.StartUpActivity", restart!!.component!!.className)
        assertEquals("fr_FR", DataStorePreferences.getUsedLocaleOrDefault(""))
        assertEquals(link, DataStorePreferences.getString(DataStorePreferences.shopSwitchDeepLinkUrlKey, ""))
        assertTrue(main.isFinishing)
    }

    /** A logged-in user is logged out before the switch; a shop host the server knows no shop for keeps this shop. */
    @Test
    fun switchingLogsOutFirstAndAnUnknownShopKeepsThisOne() {
        // a shop host of the handler's list that the server has no instance for: the progress goes, the shop stays
        assertTrue(click("https://www.merchshop-online.fr.example/p/1"))
        switchDialog().findViewById<Button>(R.id.rightButton)!!.performClick()
        assertEquals(android.view.View.VISIBLE, main.progressBinding!!.progressBg.visibility)
        val deadline = System.currentTimeMillis() + 10_000
        while (main.progressBinding!!.progressBg.visibility == android.view.View.VISIBLE && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(); Thread.sleep(10)
        }
        assertEquals(android.view.View.GONE, main.progressBinding!!.progressBg.visibility)
        assertNull(started())
        assertEquals("de_DE", DataStorePreferences.getUsedLocaleOrDefault(""))
        assertFalse(main.isFinishing)

        // logged in: the session is logged out (its token revoked, the user data cleared), then the shop switches
        DataStorePreferences.setLoggedIn(true)
        val token = DataStorePreferences.getAccessToken()
        assertTrue(click("https://www.store-pl.example/"))
        switchDialog().findViewById<Button>(R.id.rightButton)!!.performClick()
        var restart: Intent? = null
        while (restart == null && System.currentTimeMillis() < deadline + 10_000) {
            ShadowLooper.idleMainLooper(); Thread.sleep(10); restart = started()
        }
        assertEquals("de.syritia.blaetterkatalog.customer.emp.startup.StartUpActivity", restart!!.component!!.className)
        assertFalse(DataStorePreferences.isLoggedIn())
        assertTrue(token != DataStorePreferences.getAccessToken())
        assertEquals("pl_PL", DataStorePreferences.getUsedLocaleOrDefault(""))
    }

    /** The web view client's page events: the checkout login, the basket after a cart page, a server error, a password prompt. */
    @Test
    fun pageEventsOfTheWebShop() {
        val browser = main.browser()
        val webView = browser.binding!!.d
        val client = shadowOf(webView).webViewClient

        // the checkout's login scope is the app's login screen
        val loginRequest = object : WebResourceRequest {
            override fun getUrl(): Uri = Uri.parse(base + "checkoutAppLogin?step=login")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        assertNull(client.shouldInterceptRequest(webView, loginRequest))
        ShadowLooper.idleMainLooper()
        assertEquals("de.syritia.blaetterkatalog.customer.emp.activity.LoginActivity", started()!!.component!!.className)

        // after a cart page the badge shows the count of the page's session
        webShopSession("routing-session")
        server.addToBasket("routing-session", "P1003", 4)
        client.onPageFinished(webView, base + "cart")
        val deadline = System.currentTimeMillis() + 10_000
        while (main.binding!!.bottomNavigationView.getBadge(R.id.storefront_screen)?.number != 4 && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(); Thread.sleep(10)
        }
        assertEquals(4, main.binding!!.bottomNavigationView.getBadge(R.id.storefront_screen)!!.number)

        // a server error (500) on one of the page's images leaves the page and the screen as they are
        val image = object : WebResourceRequest by loginRequest {
            override fun getUrl(): Uri = Uri.parse(base + "images/logo.png")
            override fun isForMainFrame() = false
        }
        client.onReceivedHttpError(webView, image, WebResourceResponse("image/png", null, 500, "Internal Server Error", emptyMap(), null))
        ShadowLooper.idleMainLooper()
        assertNull(started())
        // a server error (500) on the page: the maintenance screen, and the page is emptied
        client.onReceivedHttpError(webView, loginRequest, WebResourceResponse("text/html", "utf-8", 500, "Internal Server Error", emptyMap(), null))
        ShadowLooper.idleMainLooper()
        assertEquals("about:blank", shadowOf(webView).lastLoadedUrl)
        assertEquals("de.syritia.blaetterkatalog.customer.emp.activity.MaintenanceActivity", started()!!.component!!.className)

        // a password prompt: the shop's own host gets the storefront login, another host is refused
        val answers = ArrayList<String>()
        val handler = object : HttpAuthHandler() {
            override fun proceed(username: String?, password: String?) { answers.add("$username:$password") }
            override fun cancel() { answers.add("cancel") }
        }
        client.onReceivedHttpAuthRequest(webView, handler, Uri.parse(base).host, "shop")
        client.onReceivedHttpAuthRequest(webView, handler, "images.other.example", "shop")
        assertEquals(listOf(DataStorePreferences.getStorefrontPass(), "cancel"), answers)
    }

    /**
     * The web shop's session cookie. The app has one CookieManager for the web view and the API
     * client's cookie jar; under Robolectric each test gets a new CookieManager while the API client
     * (built once per process) keeps the first, so the cookie goes to both.
     */
    private fun webShopSession(id: String) {
        CookieManager.getInstance().setCookie(base, "dwsid=$id")
        (OkHttpClientProvider.getClient().cookieJar as CookieStore).cookieManager.setCookie(base, "dwsid=$id")
    }
}
