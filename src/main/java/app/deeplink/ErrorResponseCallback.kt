package app.deeplink

import android.net.Uri
import app.base.BaseScreenActivity
import app.callback.ResponseCallback

/**
 * Resolves the uri after the shop request failed.
 */
internal class ErrorResponseCallback(
    private val uri: Uri,
    private val activity: BaseScreenActivity,
    private val owner: ShopUrlHandler
) : ResponseCallback {

    /**
     * Ignores the error payload and resolves the uri anyway.
     */
    override fun onResponse(response: Any?) {
        ShopUrlHandler.resolveUri(uri, activity)
    }
}
