/*
 * Tests the order list reached from the account menu. openOrders notes the basket requests so far,
 * opens the account tab and waits for the menu and for a new basket request. It then runs an
 * optional step, taps the orders button and waits for the list fragment; one test uses that step
 * to make the server fail the next call. The first test loads two orders and refreshes. It then
 * lays out the list to reach the shipped order's return card and follows the QR screen's share and
 * open intents down to the shared image bytes. The other tests check the error snackbar and the
 * empty state.
 */
package app.account

import android.content.Intent
import android.net.Uri
import android.util.Base64
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.account.AccountSession.nextStarted
import app.account.AccountSession.screen
import app.auth.MyAccountFragment
import app.coupons2.OrderListRefresher
import app.orders.OrderItemViewHolder
import de.syritia.blaetterkatalog.customer.emp.activity.ReturnQRCodeActivity
import de.syritia.blaetterkatalog.customer.emp.activity.MainActivity
import de.syritia.blaetterkatalog.customer.emp.fragments.MyEmpFragment
import de.syritia.blaetterkatalog.customer.emp.fragments.OrderListFragment
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The orders from the account menu, refresh, the empty state, a return card's QR screen with share and open. */
@RunWith(RobolectricTestRunner::class)
class OrdersTest {
    @Before
    fun loadTheShop() = AccountSession.loadTheShop()

    @After
    fun close() = AccountSession.close()

    /**
     * beforeClick runs only after the menu's basket request has arrived, so a failure set up in it
     * is not used up by that request and hits the call the orders click sends.
     */
    private fun openOrders(beforeClick: () -> Unit = {}): Pair<MainActivity, OrderListFragment> {
        // Counted before the tab opens, so the await below sees the menu's own basket request as
        // an increase even when earlier tests left such requests in the log.
        val baskets = AccountSession.server.requests().count { it.contains("getBasketSize") }
        val main = AccountSession.openAccountTab()
        val tab = main.screen() as MyEmpFragment
        val menu = AccountSession.await("account menu") { tab.childFragmentManager.fragments.firstOrNull() as? MyAccountFragment }
        // the account menu also asks for the basket count
        AccountSession.await("basket count") { AccountSession.server.requests().count { it.contains("getBasketSize") }.takeIf { it > baskets } }
        beforeClick()
        menu.binding!!.ordersButton.performClick()
        return main to AccountSession.await("order list") { main.screen() as? OrderListFragment }
    }

    /**
     * Reads the cumulative log, so callers compare it with a count taken earlier, never with an
     * absolute number.
     */
    private fun orderRequests() = AccountSession.server.requests().count { it.contains("getOrderList") }

    @Test
    fun ordersRefreshAndAReturnsQrCodeToShareAndOpen() {
        AccountSession.signIn("anna.berg@example.com", "Anna", "Berg")
        val (main, orders) = openOrders()
        AccountSession.await("orders") { orders.adapter!!.orders.takeIf { it.isNotEmpty() } }
        // The server's two orders arrive in this order; adapter position 1 below is the second of
        // them.
        assertEquals(listOf("5002", "5001"), orders.adapter!!.orders.map { it.orderId })

        // pull to refresh asks the shop again
        val before = orderRequests()
        // Calls onRefresh directly instead of performing a swipe gesture.
        OrderListRefresher(orders).onRefresh()
        // Both conditions are needed: the list is already non-empty from the first load, so only
        // the extra order request shows that the refresh reached the shop.
        AccountSession.await("refreshed orders") { orders.adapter!!.orders.takeIf { it.isNotEmpty() && orderRequests() == before + 1 } }

        // the shipped order's return card opens its QR code
        val list = orders.binding!!.second as RecyclerView
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)
        val shipped = list.findViewHolderForAdapterPosition(1) as OrderItemViewHolder
        assertEquals(View.VISIBLE, shipped.returnCard.visibility)
        shipped.returnCard.performClick()
        val qrIntent = main.nextStarted()!!
        assertEquals(ReturnQRCodeActivity::class.java.name, qrIntent.component!!.className)
        val qrScreen = Robolectric.buildActivity(ReturnQRCodeActivity::class.java, qrIntent).setup().get()
        // Drains the main looper so work the screen posted at start has run before the image is
        // checked.
        ShadowLooper.idleMainLooper()
        assertNotNull(qrScreen.binding.qrImage.drawable)

        // share and open hand on the code's image
        val code = Base64.decode(orders.adapter!!.orders[1].existingReturns!![0].qrCodeData, Base64.DEFAULT)
        // Open starts a wrapping intent whose EXTRA_INTENT is a PNG send intent with the stream
        // URI. The snackbar action after it starts another wrapper holding a view intent for the
        // same URI.
        qrScreen.binding.openButton.performClick()
        val share = shadowOf(qrScreen).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("image/png", share.type)
        val uri = share.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        // Reads the shared URI back through the screen's content resolver and compares it byte for
        // byte.
        assertArrayEquals(code, qrScreen.contentResolver.openInputStream(uri)!!.readBytes())
        qrScreen.window.decorView.findViewById<View>(com.google.android.material.R.id.snackbar_action)!!.performClick()
        val open = shadowOf(qrScreen).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals(uri, open.data)
    }

    @Test
    fun aFailedOrderListSaysSoAndStopsLoading() {
        AccountSession.signIn("anna.berg@example.com", "Anna", "Berg")
        // The 503 is set just before the orders click, so the order list request is the one that
        // fails.
        val (main, orders) = openOrders { AccountSession.server.failNextWith(503) }
        val message = AccountSession.await("error message") {
            main.window.decorView.findViewById<android.widget.TextView>(com.google.android.material.R.id.snackbar_text)
        }
        assertEquals("Hoppla, da ist etwas schiefgelaufen. Bitte versuche es später noch einmal.", message.text.toString())
        // After the failure the adapter stays empty and the progress overlay is hidden again, so
        // the screen does not keep loading.
        assertEquals(0, orders.adapter!!.orders.size)
        assertEquals(View.GONE, main.findViewById<View>(de.syritia.blaetterkatalog.customer.emp.R.id.main_progress_bg)!!.visibility)
    }

    @Test
    fun aUserWithoutOrdersSeesTheEmptyState() {
        AccountSession.signIn("dora.neu@example.com", "Dora", "Neu")
        val (_, orders) = openOrders()
        // binding.first is the empty-state layout; it only becomes visible once the empty answer
        // has arrived, hence the wait, while the recycler stays gone.
        val empty = orders.binding!!.first as app.model.CouponListBinding
        AccountSession.await("empty state") { empty.scrollContainer.takeIf { it.visibility == View.VISIBLE } }
        assertEquals("Für dieses Konto liegen keine Bestellungen vor.", empty.title.text.toString())
        assertEquals(View.GONE, (orders.binding!!.second as RecyclerView).visibility)
    }
}
