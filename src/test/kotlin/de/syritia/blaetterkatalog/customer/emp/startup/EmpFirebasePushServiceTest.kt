/*
 * Runs the messaging service that Firebase resolves for MESSAGING_EVENT through three data pushes
 * and a token refresh, then checks what each one left behind. A voucher in a push's u JSON ends up
 * in coupon_cache.bin under filesDir, which CouponPool reads back. Only the push with ems_msg
 * reaches PushSdk, which posts its notification, and onNewToken hands the token to PushSdk. These
 * effects may land after the call returns, so the checks poll with await instead of reading once.
 */
package de.syritia.blaetterkatalog.customer.emp.startup

import app.api.await
import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import app.coupons.CouponPool
import app.push.PushSdk
import com.google.firebase.messaging.RemoteMessage
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The manifest's messaging service stores a push's voucher, hands its message to the push SDK, passes a new token on. */
@RunWith(RobolectricTestRunner::class)
class EmpFirebasePushServiceTest {
    /**
     * Each pair becomes a string extra of the Bundle the RemoteMessage is built from, so it
     * arrives as one entry of the message's data.
     */
    private fun push(vararg entries: Pair<String, String>) =
        RemoteMessage(Bundle().apply { entries.forEach { (key, value) -> putString(key, value) } })

    @Test
    fun voucherToThePoolMessageToThePushSdkAndNewToken() {
        val app = RuntimeEnvironment.getApplication()
        // Firebase delivers MESSAGING_EVENT to the service the manifest names for it
        val resolved = app.packageManager.queryIntentServices(Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName), 0)
        // single() throws when no service or several services answer the action, so exactly one
        // manifest entry may handle it.
        assertEquals(EmpFirebasePushService::class.java.name, resolved.single().serviceInfo.name)
        val service = Robolectric.buildService(EmpFirebasePushService::class.java).create().get()

        // a campaign push with a voucher and an in-app message
        service.onMessageReceived(push(
            "ems_msg" to "campaign-17",
            "title" to "Your voucher",
            "body" to "10% off your first order",
            "ems" to """{"actions":[{"id":"open","title":"Open"}]}""",
            "u" to """{"voucher_code":"WELCOME10","voucher_expire_date":"2030-12-31 23:59:59","sid":"17"}""",
        ))
        val cache = File(app.filesDir, "coupon_cache.bin")
        await("cached coupon") { cache.takeIf { it.exists() && it.readText().contains("WELCOME10") } }
        // a second voucher joins the first; a push without a code adds none
        service.onMessageReceived(push("u" to """{"voucher_code":"FREESHIP","voucher_expire_date":"2030-06-30 23:59:59"}"""))
        // An empty voucher_code must add nothing; the exact two-item list checked below would show
        // a third entry otherwise.
        service.onMessageReceived(push("u" to """{"voucher_code":"","voucher_expire_date":"2030-06-30 23:59:59"}"""))
        await("second coupon") { cache.takeIf { it.readText().contains("FREESHIP") } }
        val items = CouponPool(app.filesDir).items!!
        assertEquals(listOf("WELCOME10", "FREESHIP"), items.map { it!!.couponCode })
        assertEquals(2030, items[0]!!.expiryDate!!.year)

        // only the campaign push reached the push SDK, which posted its notification
        val manager = app.getSystemService(NotificationManager::class.java)
        val notification = await("notification") { shadowOf(manager).allNotifications.firstOrNull() }
        assertEquals("Your voucher", shadowOf(notification).contentTitle)
        assertEquals("10% off your first order", shadowOf(notification).contentText)
        // Only the first push carried ems_msg, so PushSdk's handled list holds that one message.
        assertEquals(listOf("campaign-17"), PushSdk.getPush().handledMessages.map { it["ems_msg"] })

        service.onNewToken("token-after-reinstall")
        assertEquals("token-after-reinstall", PushSdk.getPush().getPushToken())
        // The token refresh posts nothing, so the count stays at the campaign push's single
        // notification.
        assertTrue(shadowOf(manager).allNotifications.size == 1)
    }
}
