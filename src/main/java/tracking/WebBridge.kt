package tracking

import app.trackingsdk.core.TrackerImpl as Analytics
import android.webkit.JavascriptInterface
import json.JsonParser

/**
 * WebBridge exposes tracking methods to JavaScript running in a WebView. Its methods are
 * annotated with @JavascriptInterface.
 */
class WebBridge(tracker: Analytics) {

    /**
     * Stored as the abstract Tracker type, so this bridge calls only the methods Tracker declares.
     */
    @JvmField
    val tracker: Tracker = tracker

    /**
     *
     * Called from JavaScript in the WebView.
     *
     * @return Returns the tracker's ever id, or an empty string if there is none
     */
    @JavascriptInterface
    fun getEverId(): String {
        // JavaScript receives an empty string instead of null when no ever id exists.
        return tracker.getEverId() ?: ""
    }

    /**
     *
     * Called from JavaScript in the WebView.
     *
     * @return Returns the tracker's user agent
     */

    @JavascriptInterface
    fun getUserAgent(): String {
        return tracker.getUserAgent()
    }

    /**
     *
     * Parses the serialised parameters and tracks an event. Errors are reported to the shared
     * instance's logger.
     *
     * @param eventName         Name of the event to be tracked
     * @param params   Params for trackEvent implementation, serialised as a string
     * received from JavaScript
     */
    @JavascriptInterface
    fun trackCustomEvent(eventName: String, params: String) {
        // Exceptions must not propagate back into the WebView's JavaScript call, so parse and
        // tracking failures are only logged.
        try {
            tracker.trackEvent(eventName, JsonParser.toHashMap(params))
        } catch (e: Exception) {
            // Falls back to a fixed text because exception messages may be null.
            Tracker.SharedHolder.getInstance().getLogger().error(e.message ?: "Unknown exception caught in WebView while tracking custom event")
        }
    }

    /**
     *
     * Parses the serialised parameters and tracks a page. Errors are reported to the shared
     * instance's logger.
     *
     * @param pageName          Name of the page to be tracked
     * @param params   Params for trackPage implementation, serialised as a string
     * received from JavaScript
     */
    @JavascriptInterface
    fun trackCustomPage(pageName: String, params: String) {
        // Same handling as trackCustomEvent: malformed params or tracking errors are logged, and
        // the page is not tracked.
        try {
            tracker.trackPage(pageName, JsonParser.toHashMap(params))
        } catch (e: Exception) {
            Tracker.SharedHolder.getInstance().getLogger().error(e.message ?: "Unknown exception caught in WebView while tracking custom page")
        }
    }
}
