/*
 * Receives string results from a WebView script evaluation, with kind choosing the handler. Kind 0
 * treats target as a BrowserFragment, updates its current URL from the result and reloads its web
 * view. Any other kind goes to the tracker-result handler.
 */
package app.auth

import android.webkit.ValueCallback
import de.syritia.blaetterkatalog.customer.emp.fragments.BrowserFragment
import de.syritia.blaetterkatalog.customer.emp.views.EmpWebView

class WebValueCallback(val target: Any, val kind: Int) : ValueCallback<String?> {
    override fun onReceiveValue(input: String?) {
        when (kind) {
            0 -> onEvaluateJS(input)
            else -> onTrackerResult(input)
        }
    }

    // A quoted script result that matches the base URL becomes the current URL without its quotes
    private fun onEvaluateJS(value: Any?) {
        val fragment = target as BrowserFragment
        val result = value as String?
        var parsedUrl = fragment.currentUrl
        if (result != null) {
            if (result.contains(fragment.baseUrl, false)) {
                if (result.startsWith("\"", false) && result.endsWith("\"")) {
                    parsedUrl = result.substring(1, result.length - 1)
                }
                fragment.currentUrl = parsedUrl
            } else {
                fragment.currentUrl = fragment.currentUrl
            }
        } else {
            fragment.currentUrl = fragment.currentUrl
        }
        val binding = fragment.binding
        if (binding != null) {
            val webView = binding.d as EmpWebView?
            if (webView != null) {
                // The reload is posted to the web view's queue, so it runs after this callback
                // returns, and it happens whether or not the URL changed.
                webView.post { webView.reload() }
            }
        }
    }

    private fun onTrackerResult(value: Any?) {
        val target = target as String
        val responseCode = value as Boolean?
    }
}
