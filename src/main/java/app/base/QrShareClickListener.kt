/*
 * Handles two click actions chosen by kind, which the secondary constructors derive from the
 * argument types. A ReturnQRCodeActivity with a ShareableFile gives 0, and a BaseScreenActivity
 * with a ShopUrlHandler gives 1. Kind 0 shares the URI through a send chooser using the file's
 * MIME type. Kind 1 shows progress and then resolves the shop URI. When logged out it resolves the
 * URI directly; when logged in it first runs a session request whose outcome goes to the shop or
 * error callback.
 */
package app.base

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.datastore2.DataStorePreferences
import app.datastore2.IntentUtils2
import app.datastore2.SessionManager
import app.deeplink.ErrorResponseCallback
import app.deeplink.ShopResponseCallback
import app.deeplink.ShopUrlHandler
import app.requests.SessionRequest
import app.returns.ShareableFile
import de.syritia.blaetterkatalog.customer.emp.activity.ReturnQRCodeActivity

/**
 * The primary constructor does not check that kind agrees with the types of activity and data. A
 * mismatched pair throws ClassCastException on click.
 */
class QrShareClickListener(
    val kind: Int,
    val activity: FragmentActivity,
    val data: Any,
    val uri: Uri,
) : View.OnClickListener {
    constructor(uri: Uri, activity: BaseScreenActivity, data: ShopUrlHandler) : this(
        1,
        activity,
        data,
        uri
    )

    constructor(uri: Uri, activity: ReturnQRCodeActivity, data: ShareableFile) : this(
        0,
        activity,
        data,
        uri
    )

    override fun onClick(view: View) {
        when (kind) {
    0 -> {
        val activity = activity as ReturnQRCodeActivity
        val data = data as ShareableFile
        val contentType = data.mimeType
        val pdfMimeTypes = IntentUtils2.pdfMimeTypes
        val intent = Intent()
        intent.setAction(android.content.Intent.ACTION_SEND)
        // The URI is sent as EXTRA_STREAM, and its type is the file's mimeType.
        intent.putExtra(android.content.Intent.EXTRA_STREAM, uri)
        intent.setType(contentType)
        val title = null
        val createChooserIntent = Intent.createChooser(intent, title)
        activity.startActivity(createChooserIntent)
    }
    else -> {
        activity as BaseScreenActivity
        val data = data as ShopUrlHandler
        activity.showProgress(true)
        // Logged-out users skip the session request entirely.
        if (!DataStorePreferences.isLoggedIn()) {
            ShopUrlHandler.resolveUri(uri, activity)
        } else {
            val sessionManager = SessionManager.getInstance()
            // SessionRequest is built with 2. Both callbacks receive the same URI, activity and
            // handler.
            val request = SessionRequest(2, sessionManager, activity)
            request.execute(ShopResponseCallback(uri, activity, data), ErrorResponseCallback(uri, activity, data))
        }
    }
}
    }
}
