/*
 * Holds two unrelated callbacks over four untyped constructor values, which each entry point casts
 * to different types, so an instance only works for the entry point its values were built for.
 * apply runs a raw SQL query and hands the cursor, with an o_2, to q_2.R; run may scroll a web
 * view to the top and then notifies the fullscreen delegate.
 */
package u4

import android.animation.ObjectAnimator
import android.database.sqlite.SQLiteDatabase
import android.view.View
import android.webkit.WebView

import com.selviren.mobile.sdk.api.OnCompletion
import com.selviren.mobile.sdk.core.communication.WebViewMessage
import com.selviren.mobile.sdk.core.hybrid.MerchantMovingFullscreenDelegate
import com.selviren.mobile.sdk.core.natives.NativeFunctionsController
import com.selviren.mobile.sdk.core.natives.delegates.MovingFullscreenDelegate

class m_2(a: Any?, b: WebView?, c: Any?, d: Any?) : q_2.a_2, OnCompletion {
    @JvmField val a: Any? = a
    @JvmField val b: Any? = b
    @JvmField val c: Any? = c
    @JvmField val d: Any? = d

    override fun apply(o: Any?): Any? {
        val store = a as q_2
        val sql = b as String
        val counts = c as Map<*, *>
        val builder = d as q4.a_2.a_3
        val database = o as SQLiteDatabase
        // The query gets an empty bind-argument array, so the SQL in b must contain no
        // placeholders.
        return q_2.R(database.rawQuery(sql, arrayOf<String>()), o_2(store, counts, builder)) as q4.a_2
    }

    override fun run() {
        val message = a as WebViewMessage
        val webView: View = b as WebView
        val delegate: MovingFullscreenDelegate = c as MerchantMovingFullscreenDelegate
        val nativeFunctionsController = d as NativeFunctionsController
        // Only the exact string "true" enables scrolling or animation; a missing key gives null
        // and skips it.
        val shouldScrollToTop = message.params["shouldScrollToTop"] as String?
        val animated = message.params["animated"] as String?

        if (shouldScrollToTop == "true") {
            if (animated == "true") {
                val animator = ObjectAnimator.ofInt(
                    webView, "scrollY", webView.scrollY, 0
                )
                // ObjectAnimator starts asynchronously, so the delegate calls below run while the
                // scroll is still animating.
                animator.duration = 400
                animator.start()
            } else {
                webView.scrollTo(webView.scrollX, 0)
            }
        }
        // These delegate calls happen whether or not any scrolling took place.
        delegate.i(nativeFunctionsController, message)
        delegate.q(true, message, nativeFunctionsController)
    }
}
