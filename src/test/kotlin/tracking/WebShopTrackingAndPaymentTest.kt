package tracking

import app.api.closeTheTranslations
import app.api.browser
import app.api.openTheMainScreen
import app.api.ShopApiTest
import app.datastore2.DataStorePreferences
import app.datastore2.Tracker as AppTracker
import app.trackingsdk.core.TrackerImpl
import de.syritia.blaetterkatalog.customer.emp.activity.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Jobs 24 and 25 on the web shop: the tracking SDK's requests and web bridge, the payment SDK's page hook. */
@RunWith(RobolectricTestRunner::class)
class WebShopTrackingAndPaymentTest {
    private val server = ShopApiTest.shopServer
    private lateinit var base: String
    private lateinit var main: MainActivity

    @Before
    fun openTheMainScreen() {
        main = openTheMainScreen(server)
        base = DataStorePreferences.getBaseUrl()
    }

    @After
    fun closeDatabase() = closeTheTranslations()

    @Test
    fun appStartAndTheShopPixelsPagesAndEventsReachTheTracker() {
        val tracker = TrackerImpl.instance!!
        val before = tracker.requests.size
        // the login screen reports the app start as it opens
        AppTracker.trackAppStart(main, "che_login")
        val start = tracker.requests.last()
        assertEquals("appstart", start["type"])
        assertEquals(listOf("che_login", main.packageName, "25.46.1", "21400139", tracker.everId, tracker.deviceId, "false"),
            listOf(start["se"], start["appId"], start["vn"], start["vc"], start["eid"], start["did"], start["logging"]))

        // the shop's tracking pixel calls the web bridge the web view carries
        val bridge = shadowOf(main.browser().binding!!.d).getJavascriptInterface("WebtrekkAndroidWebViewCallback") as WebBridge
        assertEquals(tracker.everId, bridge.getEverId())
        bridge.trackCustomPage("shop.home", """{"cg1":"Home","pu":"$base"}""")
        bridge.trackCustomPage("shop.cart", """{"cg1":"Cart","ba":"P1001;P1002"}""")
        bridge.trackCustomEvent("add_to_cart", """{"ck1":"P1003","qty":2}""")
        val errors = tracker.getLogger().errors.size
        bridge.trackCustomEvent("broken", "not json")
        assertEquals(errors + 1, tracker.getLogger().errors.size)
        assertEquals(
            listOf(
                mapOf("type" to "page", "name" to "shop.home", "cg1" to "Home", "pu" to base),
                mapOf("type" to "page", "name" to "shop.cart", "cg1" to "Cart", "ba" to "P1001;P1002"),
                mapOf("type" to "event", "name" to "add_to_cart", "ck1" to "P1003", "qty" to "2"),
            ),
            tracker.requests.drop(before + 1)
        )
    }

    @Test
    fun theWebShopReportsEachLoadedPageToThePaymentSdk() {
        val browser = main.browser()
        val webView = browser.binding!!.d
        val client = shadowOf(webView).webViewClient
        // a checkout page with a payment widget loads, and the payment SDK is told of it
        val checkout = base + "/checkout?step=payment"
        webView.loadUrl(checkout)
        client.onPageFinished(webView, checkout)
        assertEquals(checkout, browser.klarnaSdk.loadedPages.last())
    }
}
