// Stand-in for the payment SDK's hybrid web view hook (com.selviren, not served by any registry):
// the web shop tells it of every page load and asks it whether a navigation may go on in the web
// view. No payment flow runs here: it remembers the pages it was told of and lets every navigation
// through.
package com.selviren.mobile.sdk.api.hybrid

import android.webkit.WebView

class KlarnaHybridSDK {
    val loadedPages = mutableListOf<String?>()

    fun newPageLoad(webView: WebView) {
        loadedPages.add(webView.url)
    }

    /** True: the web view follows the link itself. */
    fun shouldFollowNavigation(url: String): Boolean = true
}
