package app.deeplink

import android.net.Uri
import app.base.BaseScreenActivity
import app.callback.ResponseCallback

internal class ShopResponseCallback(
    private val uri: Uri, private val activity: BaseScreenActivity, private val owner: ShopUrlHandler
) : ResponseCallback {

    /**
     * Resolves the uri whatever the response.
     */
    override fun onResponse(response: Any?) {
        ShopUrlHandler.resolveUri(uri, activity)
    }
}
