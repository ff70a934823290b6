/*
 * Carries out the hybrid integration's fullscreen requests for a WebView through four overrides of
 * MovingFullscreenDelegate: moveWebView, replaceWebView, replaceOverlay and restoreWebView. Each
 * override first takes the WebView from the message's wrapper and stops with a logged error if it
 * is missing. When directMoveEnabled is set, it performs the move itself, using the base class's
 * helpers and the NativeFunctionsController. Otherwise it calls the matching method on the
 * merchant's KlarnaFullscreenEventCallback and records a MERCHANT_CALLBACK_CALLED analytics event
 * naming that method. All four overrides share the callback, which is held through a
 * weak-reference delegate, so it may be null on any call.
 */
package com.selviren.mobile.sdk.core.hybrid

import fullscreen.MoveWebViewAction
import com.selviren.mobile.sdk.api.hybrid.KlarnaFullscreenEventCallback
import com.selviren.mobile.sdk.core.analytics.Analytics
import com.selviren.mobile.sdk.core.analytics.model.payload.general.MerchantCallbackCalledPayload
import com.selviren.mobile.sdk.core.communication.WebViewMessage
import com.selviren.mobile.sdk.core.di.createAnalyticsEvent
import com.selviren.mobile.sdk.core.di.sendAnalyticsEvent
import com.selviren.mobile.sdk.core.log.logError
import com.selviren.mobile.sdk.core.natives.NativeFunctionsController
import com.selviren.mobile.sdk.core.natives.delegates.MovingFullscreenDelegate
import com.selviren.mobile.sdk.core.util.WeakReferenceDelegate

/**
 * Passes false to the MovingFullscreenDelegate constructor; HybridSDKController creates one
 * instance and registers it with its CommonSDKController.
 */
internal class MerchantMovingFullscreenDelegate :
    MovingFullscreenDelegate(
        false
    ) {

    /**
     * Keep a weak reference to the merchant's callback for fullscreen events.
     */
    private val fullscreenCallbackRef = WeakReferenceDelegate<KlarnaFullscreenEventCallback?>(null)

    /**
     * When set, the WebView is moved directly instead of notifying the merchant's callback.
     */
    val directMoveEnabled: Boolean = true

    /**
     * Reads go through fullscreenCallbackRef, which starts out holding null, so each override
     * reads the value once and checks it before use.
     */
    private var fullscreenCallback: KlarnaFullscreenEventCallback? by fullscreenCallbackRef

    /**
     * When the merchant is notified, this maps to didShowFullscreenContent; in direct mode the
     * whole move is left to MoveWebViewAction, which receives the message, the WebView, this
     * delegate and the controller.
     */
    override fun moveWebView(message: WebViewMessage, nativeFunctionsController: NativeFunctionsController) {
        // A missing wrapper and a wrapper without a WebView both lead to the logged error at the
        // end, with no move and no callback.
        val webView = message.wrapper?.webView
        if (webView != null) {
            val moveAction = MoveWebViewAction(message, webView, this, nativeFunctionsController)
            if (directMoveEnabled) {
                // Trigger the display of fullscreen.
                moveAction.run()
            } else {
                // Copied to a local because a delegated property cannot be smart-cast, and so that
                // the null check and the call use the same object.
                val callback = fullscreenCallback
                if (callback != null) {
                    // Notify the merchant instead of moving the WebView.
                    callback.didShowFullscreenContent()
                    // The event is built only after the callback returns, so if the merchant's
                    // method throws, no event is recorded.
                    val builder = createAnalyticsEvent(Analytics.Event.MERCHANT_CALLBACK_CALLED)
                    builder.addPayload(
                        MerchantCallbackCalledPayload.from(
                            KlarnaFullscreenEventCallback::class.java,
                            "didShowFullscreenContent",
                            null
                        )
                    )
                    sendAnalyticsEvent(builder)
                } else {
                    // Reached when no callback was ever set or the reference has been released;
                    // the request is then dropped with only this log entry.
                    logError("moveWebView: Merchant's listener was deallocated. This should be reported to the merchant.")
                }
            }
        } else {
            logError("moveWebView: Web view source in this message was lost. This should be reported to the merchant.")
        }
    }

    /**
     * Hides fullscreen without requesting removal of the moving WebView, unlike replaceWebView and
     * restoreWebView; when the merchant is notified, this maps to willHideFullscreenContent.
     */
    override fun replaceOverlay(message: WebViewMessage, nativeFunctionsController: NativeFunctionsController) {
        val webView = message.wrapper?.webView
        if (webView != null) {
            if (directMoveEnabled) {
                // Trigger the hiding of fullscreen.
                executeAction(nativeFunctionsController, message)
                // In all three direct paths this runs after executeAction, always passing true.
                setMovingWebViewPositionToCurrent(true, message, nativeFunctionsController)
            } else {
                val callback = fullscreenCallback
                if (callback != null) {
                    // Notify the merchant instead of moving the WebView.
                    callback.willHideFullscreenContent()
                    val builder = createAnalyticsEvent(Analytics.Event.MERCHANT_CALLBACK_CALLED)
                    builder.addPayload(
                        MerchantCallbackCalledPayload.from(
                            KlarnaFullscreenEventCallback::class.java,
                            "willHideFullscreenContent",
                            null
                        )
                    )
                    sendAnalyticsEvent(builder)
                } else {
                    logError("replaceOverlay: Merchant's listener was deallocated. This should be reported to the merchant.")
                }
            }
        } else {
            logError("replaceOverlay: Web view source in this message was lost. This should be reported to the merchant.")
        }
    }

    /**
     * When the merchant is notified, this maps to willShowFullscreenContent; in direct mode it
     * requests removal, executes the action and updates the position, in that order.
     */
    override fun replaceWebView(message: WebViewMessage, nativeFunctionsController: NativeFunctionsController) {
        val webView = message.wrapper?.webView
        if (webView != null) {
            if (directMoveEnabled) {
                // Trigger the display of fullscreen.
                requestMovingWebViewRemove(nativeFunctionsController, message.sender)
                executeAction(nativeFunctionsController, message)
                setMovingWebViewPositionToCurrent(true, message, nativeFunctionsController)
            } else {
                val callback = fullscreenCallback
                if (callback != null) {
                    // Notify the merchant instead of moving the WebView.
                    callback.willShowFullscreenContent()
                    val builder = createAnalyticsEvent(Analytics.Event.MERCHANT_CALLBACK_CALLED)
                    builder.addPayload(
                        MerchantCallbackCalledPayload.from(
                            KlarnaFullscreenEventCallback::class.java,
                            "willShowFullscreenContent",
                            null
                        )
                    )
                    sendAnalyticsEvent(builder)
                } else {
                    logError("replaceWebView: Merchant's listener was deallocated. This should be reported to the merchant.")
                }
            }
        } else {
            logError("replaceWebView: Web view source in this message was lost. This should be reported to the merchant.")
        }
    }

    /**
     * When the merchant is notified, this maps to didHideFullscreenContent; in direct mode it
     * follows the same three steps as replaceWebView.
     */
    override fun restoreWebView(message: WebViewMessage, nativeFunctionsController: NativeFunctionsController) {
        val webView = message.wrapper?.webView
        if (webView != null) {
            if (directMoveEnabled) {
                // Trigger the hiding of fullscreen.
                requestMovingWebViewRemove(nativeFunctionsController, null)
                executeAction(nativeFunctionsController, message)
                setMovingWebViewPositionToCurrent(true, message, nativeFunctionsController)
            } else {
                val callback = fullscreenCallback
                if (callback != null) {
                    // Notify the merchant instead of moving the WebView.
                    callback.didHideFullscreenContent()
                    val builder = createAnalyticsEvent(Analytics.Event.MERCHANT_CALLBACK_CALLED)
                    builder.addPayload(
                        MerchantCallbackCalledPayload.from(
                            KlarnaFullscreenEventCallback::class.java,
                            "didHideFullscreenContent",
                            null
                        )
                    )
                    sendAnalyticsEvent(builder)
                } else {
                    logError("restoreWebView: Merchant's listener was deallocated. This should be reported to the merchant.")
                }
            }
        } else {
            logError("restoreWebView: Web view source in this message was lost. This should be reported to the merchant.")
        }
    }
}
