/*
 * Ignores the response content and resolves the stored uri for the stored activity through
 * ShopUrlHandler.resolveUri.
 */
package app.deeplink

import android.net.Uri
import app.base.BaseScreenActivity
import app.callbacks.ResponseCallback

internal class ShopResponseCallback(
    private val uri: Uri, private val activity: BaseScreenActivity, private val owner: ShopUrlHandler
) : ResponseCallback<Any> {

    override fun accept(response: Any) {
        ShopUrlHandler.resolveUri(uri, activity)
    }
}
