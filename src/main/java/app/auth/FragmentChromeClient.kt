/*
 * Handles the WebView's browser-chrome callbacks for a BrowserFragment: popup windows, loading
 * progress and file pickers. A popup is honoured only after a user gesture. It is either sent
 * straight to an external viewer or given a fresh WebView whose every navigation is also handed to
 * an external viewer. File chooser requests park the WebView's callback on the fragment before the
 * picker starts through the fragment's launcher.
 */
package app.auth

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import de.syritia.blaetterkatalog.customer.emp.fragments.BrowserFragment

import app.launcher.ActivityLauncher

import java.io.IOException

import app.datastore2.Logger2.logBreadcrumb
import app.datastore2.Logger2.logException

class FragmentChromeClient(private val fragment: BrowserFragment) : WebChromeClient() {

    @SuppressLint("QueryPermissionsNeeded")
    override fun onCreateWindow(
        view: WebView?,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message?
    ): Boolean {
        fun createWindow(): Boolean {
            // Script-opened popups without a user gesture are refused, and returning false tells
            // WebView that no window was created.
            if (!isUserGesture) {
                return false
            }

            try {
                // A missing view or hit test result leaves nothing to open, so the request is
                // declined and breadcrumbed only when a page URL is known.
                if (view == null || view.hitTestResult == null) {
                    view?.url?.let { url ->
                        logBreadcrumb("On Create window accessed with hitResult null on $url" + " missing")
                    }
                    return false
                }

                val hitTestResult = view.hitTestResult

                // For an image inside a link, extra holds the image source, so the link target is
                // fetched through requestFocusNodeHref and read from the message's data bundle
                // under the url key.
                if (hitTestResult.type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    val href = Handler(Looper.getMainLooper()).obtainMessage()

                    view.requestFocusNodeHref(href);
                    val url = href.data.getString("url")
                    fragment.context?.let { context ->
                        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        context.startActivity(browserIntent)
                    }
                } else {

                    // With a transport message to answer, the popup gets a new WebView; without
                    // one, or without a context, the hit test target is opened externally instead.
                    if ( resultMsg != null && fragment.context != null) {
                        // hand a new WebView to the requesting transport
                        val newWebView = WebView(fragment.context!!)
                        // Returning true for every request means the popup WebView never loads
                        // anything itself, and each URL goes to an external ACTION_VIEW intent.
                        newWebView.webViewClient = object : WebViewClient() {
                            override fun shouldOverrideUrlLoading(
                                view: WebView,
                                request: WebResourceRequest
                            ): Boolean {
                                fragment.context?.let { context ->
                                    context.startActivity(Intent(Intent.ACTION_VIEW, request.url))
                                }
                                return true
                            }
                        }
                        val transport: WebView.WebViewTransport =
                            resultMsg.obj as WebView.WebViewTransport
                        transport.webView = newWebView
                        resultMsg.sendToTarget()
                    } else {
                        logException(
                            IOException(
                                "Try to open '" + (hitTestResult.extra
                                    ?: "") + "' with type " + hitTestResult.type
                            )
                        )
                        fragment.context?.let { context ->
                            val browserIntent = Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(hitTestResult.extra)
                            )
                            context.startActivity(browserIntent)
                        }
                    }
                }
            } catch (e: NullPointerException) {
                // Any null met above, such as an absent data bundle or a null URL given to
                // Uri.parse, ends up here and declines the popup.
                view?.url?.let { url ->
                    logBreadcrumb("Opening target=\"_blank\" link failed on $url" + " missing")
                }
                logException(e)
                return false
            }

            return true
        }
        return createWindow()
    }
    override fun onProgressChanged(view: WebView, progress: Int) {
        // Progress runs from 0 to 100 and is reported repeatedly, so dismissLoading is called at
        // every update from 70 on, before the page has fully loaded.
        if (progress >= 70) { // Adjust threshold as needed
            fragment.dismissLoading()
        }
    }
    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri?>?>?,
        fileChooserParams: FileChooserParams?
    ): Boolean {
        // The callback is stored before the intent is checked, so the fragment holds it even when
        // false is returned.
        fragment.filePathCallback = filePathCallback
        val fileChooserIntent = fileChooserParams?.createIntent()
        if (fileChooserIntent != null) {
            fragment.activityLauncher?.let {
                ActivityLauncher.launch(it, fileChooserIntent)
                // True only when an intent exists and the fragment has a launcher; otherwise false
                // reports the chooser as not shown.
                return true
            }
        }
        return false
    }
}
