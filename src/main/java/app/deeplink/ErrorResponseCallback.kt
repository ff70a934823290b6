/*
 * Ignores the response and passes the stored uri and activity to ShopUrlHandler.resolveUri, the
 * same step ShopResponseCallback takes.
 */
package app.deeplink

import android.net.Uri
import app.base.BaseScreenActivity
import app.callbacks.ResponseCallback

/**
 * Resolves the uri after the shop request failed.
 */
internal class ErrorResponseCallback(
    private val uri: Uri,
    private val activity: BaseScreenActivity,
    private val owner: ShopUrlHandler
) : ResponseCallback<Any> {

    override fun accept(response: Any) {
        ShopUrlHandler.resolveUri(uri, activity)
    }
}
