/*
 * Connects a BrowserFragment's WebView to the app by reacting to each stage of a page load. When a
 * load starts, it injects scripts that seed localStorage and sessionStorage from
 * DataStorePreferences and report each XMLHttpRequest result to window.appInterface. The error
 * callbacks set the fragment's sessionFlag, and a main-frame 500 is handed to the fragment's error
 * handling. Request callbacks watch for the login scope and order confirmation paths. Navigation
 * runs through sessionConfig routing and then klarnaSdk. Most calls read or write fragment state
 * such as pageReady, sessionFlag, currentUrl and the loading indicator.
 */
package app.auth

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.webkit.HttpAuthHandler
import android.webkit.RenderProcessGoneDetail
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.annotation.RequiresApi

import de.syritia.blaetterkatalog.customer.emp.fragments.BrowserFragment
import de.syritia.blaetterkatalog.customer.emp.activity.LoginActivity

import app.launcher.ActivityLauncher
import app.credentials.CredentialStore
import app.datastore2.UrlHelper
import app.datastore2.DataStorePreferences
import app.datastore2.Logger2.logBreadcrumb

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

class FragmentWebViewClient(private val fragment: BrowserFragment) : WebViewClient() {

    override fun onPageFinished(view: WebView?, url: String?) {

        // Any finished URL containing "/cart" refreshes the basket counter, whatever host or query
        // it has.
        if (url?.contains("/cart") == true) {
            fragment.updateBasketCounter()
        }

        // pageReady is a one-shot flag: history is cleared once, on the first finish or error
        // after it is set, and then reset.
        if (fragment.pageReady){
            //clear page history
            fragment.binding?.d?.clearHistory()
            fragment.pageReady = false
        }

        // The refresh state is reset only while the hosting activity exists and is not finishing,
        // so no view work happens during teardown.
        if (fragment.activity != null && !(fragment.activity as Activity).isFinishing) {
            fragment.binding?.c?.isRefreshing = false
        }

        if (view != null) {
            // The SDK is told about every page that finishes with a non-null view.
            val sdk = fragment.klarnaSdk
            sdk.newPageLoad(view)
        }
    }
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        // Loading is switched on here and switched off again in shouldNavigate when a navigation
        // is checked.
        fragment.setLoading(true)

        if (view != null) {
            // storing disallowed cookies into a local storage
            var disallowedKey = ""
            // runBlocking on Dispatchers.IO blocks the calling thread until the stored key is
            // read; "disallowed_cookies" is used when none is stored.
            runBlocking(Dispatchers.IO) {
                disallowedKey = DataStorePreferences.getString(DataStorePreferences.disallowedCookiesKey, "disallowed_cookies")
            }
            view.loadUrl("javascript:" + "window.localStorage.setItem('" + disallowedKey + "', '" + DataStorePreferences.getCookieTermsJson() + "');")
        }

        if (view != null) {
            // hooking XMLHttpRequest to post each response URL and the service button state to the app interface
            view.loadUrl("javascript:var open = XMLHttpRequest.prototype.open;\nXMLHttpRequest.prototype.open = function() {\nthis.addEventListener(\"load\", function() {\nvar serviceButtonValue = window.sessionStorage.getItem('service_button_removed');\nvar message = JSON.stringify({\"responseURL\": this.responseURL, \"serviceButtonValue\": serviceButtonValue});\nwindow.appInterface.postMessage(message);\n});\nopen.apply(this, arguments);\n};")
        }

        // An empty default means "not removed". Any stored non-empty value sets the sessionStorage
        // flag that the XHR hook above sends back in each message.
        var serviceButtonValue = ""
        runBlocking(Dispatchers.IO) {
            serviceButtonValue = DataStorePreferences.getString(DataStorePreferences.serviceButtonVisibilityKey, "")
        }

        if (serviceButtonValue.isNotEmpty() && view != null) {
            // marking the service button as removed in the session storage
            view.loadUrl("javascript:window.sessionStorage.setItem('service_button_removed', 1)")
        }
    }
    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {

        // Any resource error, including subresources and not only the main frame, marks the
        // session.
        fragment.sessionFlag = true
        if (fragment.pageReady){
            //clear page history
            fragment.binding?.d?.clearHistory()
            fragment.pageReady = false
        }
    }
    override fun onReceivedHttpAuthRequest(
        view: WebView?,
        handler: HttpAuthHandler?,
        host: String?,
        realm: String?
    ) {
        // The storefront credentials go only to the shop's own host.
        if (!UrlHelper.isProduction && host == Uri.parse(DataStorePreferences.getApiUrl()).host) {
            val credentialStore = CredentialStore.getInstance()
            // Index 0 is used as the user name and index 1 as the password. getOrNull yields null
            // for a missing entry, which is passed on to proceed.
            val credentials = credentialStore.loadCredentials(DataStorePreferences.getStorefrontPass())
            val userName = credentials.getOrNull(0) as String?
            val password = credentials.getOrNull(1) as String?
            handler?.proceed(userName, password);
            return
        }

        handler?.cancel()
    }
    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
    ) {
        // Every HTTP error marks the session, before the status is checked.
        fragment.sessionFlag = true

        // Only a main-frame 500 is handled here. A 404 on the page, or a 500 on an image, falls
        // through to the base class.
        if (request?.isForMainFrame == true && errorResponse != null && errorResponse.statusCode == 500) { // get error code from response
            logBreadcrumb("webViewClient.onReceivedHttpError with error: ${errorResponse.reasonPhrase}")
            fragment.handleError(null)
            // Loading about:blank leaves the failed page so the fragment's error state is what
            // remains.
            fragment.binding?.d?.loadUrl("about:blank")
            fragment.sessionFlag = true

        } else {
            super.onReceivedHttpError(view, request, errorResponse)
        }
    }
    override fun onReceivedSslError(
        view: WebView?,
        handler: SslErrorHandler?,
        error: SslError?
    ) {
        super.onReceivedSslError(view, handler, error)
    }
    @RequiresApi(Build.VERSION_CODES.O)
    override fun onRenderProcessGone(
        view: WebView?,
        detail: RenderProcessGoneDetail?
    ): Boolean {
        if (detail != null) {
            // A non-crash kill logs an extra breadcrumb before the general one. The result always
            // comes from the base class.
            if (!detail.didCrash()) {
                logBreadcrumb("System killed the WebView rendering process to reclaim memory.")
            }
        }
        logBreadcrumb("The WebView rendering process crashed!")
        return super.onRenderProcessGone(view, detail)
    }
    override fun shouldInterceptRequest(
        view: WebView?,
        request: WebResourceRequest?
    ): WebResourceResponse? {
        // This callback runs off the main thread, so the login screen is launched through a
        // main-looper post. Returning null lets the request load normally.
        if (request?.url?.toString()?.contains(fragment.loginScopePath) == true) {

            Handler(Looper.getMainLooper()).post {
                val intent = Intent().apply {
                    // With no context, the class is set by package and class name instead of from
                    // the context.
                    fragment.context?.let { context ->
                        setClass(context, LoginActivity::class.java)
                    } ?: run {
                        // Fallback: Explicitly reference the class by string if context is null
                        setClassName("de.syritia.blaetterkatalog.customer.emp", LoginActivity::class.java.name)
                    }
                    putExtra("startWithRegistration", false)
                    putExtra("forwardToAccount", false)
                    putExtra("displayGuestLogin", false)
                }
                // When loginLauncher is null, nothing is launched.
                fragment.loginLauncher?.let { ActivityLauncher.launch(it, intent) }
            }

            return null
        }
        // Both the base URL and the order confirmation path must appear. The basket count is then
        // requested on the main thread, and the request itself is not altered.
        if (request?.url?.toString()
                ?.contains(fragment.baseUrl) == true && request.url.toString()
                .contains(fragment.orderConfirmationPath)
        ) {
            Handler(Looper.getMainLooper()).post {
                fragment.mUserRepo.basketCountRequest(fragment)
            }
            return super.shouldInterceptRequest(view, request)
        }

        return super.shouldInterceptRequest(view, request)
    }

    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {

        fun shouldNavigate(): Boolean {
            // A request without a URL returns false, so the WebView loads it itself.
            if(request?.url?.toString() == null)return false

            fragment.setLoading(false)
            // runBlocking holds the callback until the fragment's cookies are synced, before
            // routing decides anything.
            runBlocking { fragment.syncCookies() }

            // A true route result claims the URL, and the WebView does not load it.
            if (fragment.sessionConfig?.route(request?.url?.toString() ?: "", fragment) == true) return true

            fragment.currentUrl = request?.url?.toString() ?: ""
            // If the SDK says to follow the navigation, this returns false and the WebView loads
            // the URL. Otherwise the load is cancelled.
            return !fragment.klarnaSdk.shouldFollowNavigation(request?.url?.toString() ?: "")
        }
        return shouldNavigate()
    }

}
