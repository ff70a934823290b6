/*
 * Opens the main screen against the shared shop server before each test and works on the browser's
 * web view, reached as binding.d. The first test offers a checkout link to the app, builds the
 * LoginActivity it started and reads the last request the tracking SDK recorded. The second calls
 * the web view client's page-finished callback by hand and reads the pages recorded by
 * browser.klarnaSdk.
 */
package tracking

import app.api.closeTheTranslations
import app.api.browser
import app.api.offerLink
import app.api.openTheMainScreen
import app.api.ShopApiTest
import app.datastore2.DataStorePreferences
import app.trackingsdk.core.TrackerImpl
import de.syritia.blaetterkatalog.customer.emp.activity.LoginActivity
import de.syritia.blaetterkatalog.customer.emp.activity.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Jobs 24 and 25 on the web shop: the app start the tracking SDK records, its web bridge on the web view, the payment SDK's page hook. */
@RunWith(RobolectricTestRunner::class)
class WebShopTrackingAndPaymentTest {
    private val server = ShopApiTest.shopServer
    private lateinit var base: String
    private lateinit var main: MainActivity

    @Before
    fun openTheMainScreen() {
        main = openTheMainScreen(server)
        // Read after the main screen opened, so the links are built on the base URL the app is
        // using.
        base = DataStorePreferences.getBaseUrl()
    }

    @After
    fun closeDatabase() = closeTheTranslations()

    @Test
    fun theGuestCheckoutsLoginRecordsTheAppStartAndTheWebShopCarriesTheBridge() {
        val tracker = TrackerImpl.instance!!
        // the web shop's checkout asks for the guest login; the login screen reports the app start as it opens
        assertTrue(main.browser().binding!!.d.offerLink(base + "/checkout?step=checkoutAppLogin"))
        // Building and setting up the intent that was started is what makes LoginActivity send its
        // app-start request.
        Robolectric.buildActivity(LoginActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        val start = tracker.requests.last()
        assertEquals("appstart", start["type"])
        // The fields are compared in this order: se, app id, version name and code, the tracker's
        // own everId and deviceId, and the logging flag.
        assertEquals(listOf("che_login", main.packageName, "25.46.1", "21400139", tracker.everId, tracker.deviceId, "false"),
            listOf(start["se"], start["appId"], start["vn"], start["vc"], start["eid"], start["did"], start["logging"]))
        // the shop's tracking pixel reaches the tracker through the web bridge the web view carries
        assertTrue(shadowOf(main.browser().binding!!.d).getJavascriptInterface("WebtrekkAndroidWebViewCallback") is WebBridge)
    }

    @Test
    fun theWebShopReportsEachLoadedPageToThePaymentSdk() {
        val browser = main.browser()
        val webView = browser.binding!!.d
        val client = shadowOf(webView).webViewClient
        // a checkout page with a payment widget loads, and the payment SDK is told of it
        val checkout = base + "/checkout?step=payment"
        webView.loadUrl(checkout)
        // Robolectric's web view does not call its client on its own, so onPageFinished is called
        // with the same URL that was loaded.
        client.onPageFinished(webView, checkout)
        assertEquals(checkout, browser.klarnaSdk.loadedPages.last())
    }
}
