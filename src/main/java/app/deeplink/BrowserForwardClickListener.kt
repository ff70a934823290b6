/*
 * When its view is clicked, opens a shop uri outside the app with forceThisShop=1 added. It tries
 * a fixed list of browser packages in order until one starts. A missing package throws
 * ActivityNotFoundException, which is logged before the next package is tried; if none is
 * installed, nothing opens.
 */
package app.deeplink

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import app.base.BaseScreenActivity
import app.datastore2.Logger2

internal class BrowserForwardClickListener constructor(
    private val uri: Uri,
    private val activity: BaseScreenActivity,
    private val owner: ShopUrlHandler
) : View.OnClickListener {

    override fun onClick(v: View) {
        val forceThisShopUri = Uri.parse(uri.toString())
            .buildUpon()
            .appendQueryParameter("forceThisShop", "1")
            .build()
        val browsersList = mutableListOf(
            "com.android.chrome",
            "com.android.browser",
            "com.sec.android.app.sbrowser",
            "com.huawei.browser",
            "org.mozilla.firefox"
        )

        with(Intent(Intent.ACTION_VIEW, forceThisShopUri)) {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            for (browser in browsersList) {
                // Each call replaces the previous package on the same intent, so every attempt
                // targets exactly one browser.
                setPackage(browser)
                try {
                    activity.startActivity(this)
                    return
                } catch (e0: ActivityNotFoundException) {
                    // this device does not have this browser
                    Logger2.logKeyValue("IntentHandling", "Failed to find browser to forward app link!")

                    Logger2.logException(e0)
                }
            }
        }
    }
}
