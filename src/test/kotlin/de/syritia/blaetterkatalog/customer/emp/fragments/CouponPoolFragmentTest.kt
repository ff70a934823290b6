/*
 * Drives the coupon screen end to end against the shared shop server. Voucher pushes are fed to
 * the push service one at a time, each waiting until the voucher is in the coupon cache file. A
 * deep link is then opened through the start-up, and the rows, the refresh, the code dialog, the
 * clipboard, the toast and the tracker requests are checked. The account tab's services row is
 * also shown to lead to the same destination.
 */
package de.syritia.blaetterkatalog.customer.emp.fragments

import app.api.closeTheTranslations
import app.api.await
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.account.AccountSession
import app.account.AccountSession.row
import app.account.AccountSession.screen
import app.api.ShopApiTest
import app.datastore2.AppActions
import app.datastore2.DataStorePreferences
import app.datastore2.SessionManager
import app.datastore2.Translator
import app.trackingsdk.core.TrackerImpl
import app.ui.click.CustomDialogFragment
import com.google.firebase.messaging.RemoteMessage
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.activity.MainActivity
import de.syritia.blaetterkatalog.customer.emp.startup.EmpFirebasePushService
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** Vouchers from pushes show on the coupon screen with their details from the shop; a row's code dialog copies the code. */
// a phone tall enough for both coupon rows
@Config(qualifiers = "w360dp-h900dp")
@RunWith(RobolectricTestRunner::class)
class CouponPoolFragmentTest {
    /**
     * Its base URL, without the trailing slash, is given to the preferences and the session before
     * anything is loaded.
     */
    private val server = ShopApiTest.shopServer

    @After
    fun closeDatabase() = closeTheTranslations()

    /**
     * The adapter's coupon codes in the order shown, so the refreshed sort order can be compared;
     * the !! fails the test while no adapter is set.
     */
    private fun CouponPoolFragment.adapter() = couponAdapter!!.coupons.map { it.couponCode }

    @Test
    fun theAccountTabsVoucherRowOpensTheCouponPool() {
        AccountSession.loadTheShop()
        // the row shows once the rating was offered
        DataStorePreferences.writeValueBlocking(DataStorePreferences.appRatingDialogDisplayed, true)
        val main = AccountSession.openAccountTab()
        (main.screen() as MyEmpFragment).row(R.id.myEmpServicesList, "Gutscheine").performClick()
        // The flag is reset only after the click, since the row has to be present when it is
        // clicked.
        DataStorePreferences.writeValueBlocking(DataStorePreferences.appRatingDialogDisplayed, false)
        assertEquals(R.id.couponPoolFragment, main.navController.currentDestination!!.id)
        assertTrue(main.screen() is CouponPoolFragment)
        AccountSession.close()
    }

    @Test
    fun pushedVouchersShowWithTheirDetailsAndTheDialogCopiesTheCode() {
        val app = RuntimeEnvironment.getApplication()
        Translator.getInstance(app)
        DataStorePreferences.setApiUrl(server.baseUrl().removeSuffix("/"))
        val session = SessionManager.getInstance()
        // The session needs the locale and the same server URL before its auth refresh, which
        // blocks until done so the pushes below are handled with it in place.
        session.updateSettings("de_DE", server.baseUrl().removeSuffix("/"), null, false, false, null)
        session.refreshAuthBlocking()

        // three pushes with vouchers: two valid ones, one the shop no longer knows (its details fail)
        val service = Robolectric.buildService(EmpFirebasePushService::class.java).create().get()
        // The service writes the vouchers to this file. Waiting per code until the file holds it
        // makes the three pushes run strictly in order.
        val cache = File(app.filesDir, "coupon_cache.bin")
        for ((code, until) in listOf("WELCOME10" to "2030-12-31 23:59:59", "FREESHIP" to "2030-06-30 23:59:59", "NOSUCHCODE" to "2031-01-31 23:59:59")) {
            // The voucher travels as JSON under the data key "u", e.g.
            // {"voucher_code":"FREESHIP","voucher_expire_date":"2030-06-30 23:59:59"}.
            service.onMessageReceived(RemoteMessage(Bundle().apply { putString("u", """{"voucher_code":"$code","voucher_expire_date":"$until"}""") }))
            await(code) { cache.takeIf { it.exists() && it.readText().contains(code) } }
        }

        // Only the requests after this count are compared below, so earlier tracking does not
        // matter.
        val before = TrackerImpl.instance!!.requests.size
        // the account tab's services row and push links open empapp://show-voucherpool through the start-up
        val startUp = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        AppActions.startMainActivity(startUp, false, Intent(Intent.ACTION_VIEW, Uri.parse("empapp://show-voucherpool?wt_mc=push.voucher")))
        // Robolectric records the start-up's launch without running it, so the main screen is
        // built from that recorded intent.
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(startUp).nextStartedActivity).setup().get()
        assertEquals(R.id.couponPoolFragment, main.navController.currentDestination!!.id)
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main) as NavHostFragment
        // The primary navigation fragment of the host's child manager is the fragment of the
        // current destination.
        val coupons = host.childFragmentManager.primaryNavigationFragment as CouponPoolFragment

        // sorted by expiry; the unknown code is left out
        val list = coupons.requireView().findViewById<RecyclerView>(R.id.couponsRecyclerView)!!
        // Three vouchers were pushed, so exactly two rows means the failed lookup was dropped.
        await("coupon rows") { list.takeIf { it.childCount == 2 } }
        fun row(i: Int, id: Int) = list.getChildAt(i).findViewById<TextView>(id)!!.text.toString()
        // FREESHIP expires on 2030-06-30, before WELCOME10 on 2030-12-31, so it is row 0.
        assertEquals("Free shipping", row(0, R.id.coupon_item_percent))
        assertEquals("10% off your first order", row(1, R.id.coupon_item_percent))
        assertEquals("Enter the code at checkout. Valid once per customer.", row(1, R.id.coupon_item_label))
        // Once the rows are shown, the refresh indicator is off.
        assertEquals(false, coupons.binding!!.swipeRefreshLayout.isRefreshing)
        // a tap on the list's header loads them again
        coupons.binding!!.emptyStateContainer.emptyStateRoot.performClick()
        // The codes keep the expiry order after the reload: FREESHIP, then WELCOME10.
        await("refreshed rows") { list.takeIf { it.childCount == 2 && coupons.adapter() == listOf("FREESHIP", "WELCOME10") } }

        // a tap on a row: the code dialog, whose right button copies the code
        list.getChildAt(1).performClick()
        // Runs the posted work so the dialog fragment is added before it is looked up.
        ShadowLooper.idleMainLooper()
        // single() fails the test on no dialog or on more than one.
        val dialog = coupons.parentFragmentManager.fragments.filterIsInstance<CustomDialogFragment>().single()
        dialog.requireView().findViewById<Button>(R.id.rightButton)!!.performClick()
        val clipboard = app.getSystemService(ClipboardManager::class.java)!!
        assertEquals("WELCOME10", clipboard.primaryClip!!.getItemAt(0).text.toString())
        // The expected text is the translation of the key, so the check holds for whatever the
        // translator returns.
        assertEquals(coupons.textHelper!!.translate("The code has been copied to the clipboard"), ShadowToast.getTextOfLatestToast())

        // what the screen told the tracker: the link's page with its campaign, the screen, the copy
        val tracked = TrackerImpl.instance!!.requests.drop(before).map { listOf(it["type"], it["name"], it["mc_param_changer"] ?: it["ck2"]) }
        assertEquals(
            listOf(listOf("page", "show-voucherpool", "wt_mc%3Dpush.voucher"), listOf("page", "Couponpool", null), listOf("event", "Button.Couponpool", "copyCoupon")),
            tracked
        )

        // "shop without code": the shop's sale search in the web shop
        val sale = coupons.textHelper!!.translate("MENULINK_SHOP") + "search/?cgid=sale"
        coupons.binding!!.coreContainer.actionButton.performClick()
        ShadowLooper.idleMainLooper()
        // The action button replaces the coupon screen with a BrowserFragment that holds this URL.
        assertEquals(sale, (host.childFragmentManager.primaryNavigationFragment as BrowserFragment).url)
    }
}
