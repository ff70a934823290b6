package com.selviren.mobile.sdk.core.hybrid

import debug.DebugManager
import com.selviren.mobile.sdk.api.KlarnaMobileSDKCommon
import com.selviren.mobile.sdk.api.callback.KlarnaEventCallback
import com.selviren.mobile.sdk.api.component.KlarnaComponent
import com.selviren.mobile.sdk.api.hybrid.KlarnaHybridSDK
import com.selviren.mobile.sdk.core.CommonSDKController
import com.selviren.mobile.sdk.core.Integration
import com.selviren.mobile.sdk.core.analytics.AnalyticLogger
import com.selviren.mobile.sdk.core.analytics.Analytics
import com.selviren.mobile.sdk.core.analytics.AnalyticsManager
import com.selviren.mobile.sdk.core.analytics.model.payload.general.MerchantCallbackInstancePayload
import com.selviren.mobile.sdk.core.di.RootComponent
import com.selviren.mobile.sdk.core.di.SdkComponent
import com.selviren.mobile.sdk.core.di.createAnalyticsEvent
import com.selviren.mobile.sdk.core.di.sendAnalyticsEvent
import com.selviren.mobile.sdk.core.io.assets.controller.AssetsController
import com.selviren.mobile.sdk.core.io.assets.controller.HybridAssetsController
import com.selviren.mobile.sdk.core.io.assets.manager.config.ConfigManager
import com.selviren.mobile.sdk.core.log.logError
import com.selviren.mobile.sdk.core.natives.apifeatures.ApiFeaturesManager
import com.selviren.mobile.sdk.core.natives.browser.SandboxBrowserController
import com.selviren.mobile.sdk.core.natives.delegates.ApiFeaturesDelegate
import com.selviren.mobile.sdk.core.natives.delegates.ComponentStatusDelegate
import com.selviren.mobile.sdk.core.natives.delegates.ExperimentsDelegate
import com.selviren.mobile.sdk.core.natives.delegates.ExternalAppDelegate
import com.selviren.mobile.sdk.core.natives.delegates.ExternalBrowserDelegate
import com.selviren.mobile.sdk.core.natives.delegates.FocusScrollingDelegate
import com.selviren.mobile.sdk.core.natives.delegates.HandshakeDelegate
import com.selviren.mobile.sdk.core.natives.delegates.HttpRequestDelegate
import com.selviren.mobile.sdk.core.natives.delegates.InternalBrowserDelegate
import com.selviren.mobile.sdk.core.natives.delegates.LoggingDelegate
import com.selviren.mobile.sdk.core.natives.delegates.MerchantEventDelegate
import com.selviren.mobile.sdk.core.natives.delegates.MerchantMessageDelegate
import com.selviren.mobile.sdk.core.natives.delegates.PersistenceDelegate
import com.selviren.mobile.sdk.core.natives.delegates.SandboxInternalBrowserDelegate
import com.selviren.mobile.sdk.core.natives.delegates.SeparateFullscreenDelegate
import com.selviren.mobile.sdk.core.natives.delegates.ShareDelegate
import com.selviren.mobile.sdk.core.natives.experiments.ExperimentsManager
import com.selviren.mobile.sdk.core.natives.network.NetworkManager
import com.selviren.mobile.sdk.core.natives.options.OptionsController
import com.selviren.mobile.sdk.core.natives.permissions.PermissionsController
import com.selviren.mobile.sdk.core.util.RandomUtil
import com.selviren.mobile.sdk.core.util.WeakReferenceDelegate

/**
 * Root component of the Klarna Mobile SDK for the Hybrid integration.
 *
 * @param klarnaComponent instance of Klarna component in SDK.
 * @param callback interface of callback to return event messages.
 */
internal class HybridSDKController(
    klarnaComponent: KlarnaComponent,
    callback: KlarnaEventCallback?
) : RootComponent {

    /**
     * Keep a weak reference to receive the Klarna component.
     */
    private val klarnaComponentRef = WeakReferenceDelegate(klarnaComponent)

    /**
     * The component is read through a weak reference, so this property may no longer return the
     * component once the caller releases it; this controller does not keep it alive.
     */
    override val klarnaComponent: KlarnaComponent by klarnaComponentRef

    /**
     * Manages network configuration.
     */
    override val networkManager = NetworkManager(this)

    /**
     * Analytics manager whose logger uses a new random session ID.
     */
    override val analyticsManager: AnalyticsManager =
        AnalyticsManager(this, AnalyticLogger(this, RandomUtil.generateId().toString()))

    /**
     * Manages configuration associated with this component.
     * The first instance created is also kept as the shared one.
     */
    override val configManager: ConfigManager = synchronized(ConfigManager.lock) {
        // A new ConfigManager is always built for this controller. Only the first one created
        // while no shared instance exists is also published as the shared instance.
        ConfigManager(this).also {
            // This check and the assignment run under ConfigManager.lock, so two controllers built
            // at the same time cannot both become the shared instance.
            if (ConfigManager.instance == null) {
                ConfigManager.instance = it
            }
        }
    }

    /**
     * Manages the assets of the hybrid integration.
     */
    private val hybridAssetsController = HybridAssetsController(this)

    /**
     * The hybrid-specific controller is exposed through the general AssetsController type. The
     * private field keeps the concrete type so init can call configure on it.
     */
    override val assetsController: AssetsController
        get() = hybridAssetsController

    /**
     * Each controller gets its own DebugManager. Nothing here shares it with other roots.
     */
    override val debugManager: DebugManager = DebugManager()

    /**
     * Manages options set at the root level of the hybrid integration.
     */
    override val optionsController: OptionsController =
        OptionsController(
            Integration.Hybrid(
                Integration.IntegrationName.HYBRID,
                Integration.IntegrationSDKName.HYBRID,
                klarnaComponent !is KlarnaHybridSDK
            )
        )

    /**
     * Checks permissions at runtime.
     */
    override val permissionsController: PermissionsController = PermissionsController(this)

    /**
     * Controller of experiments.
     */
    override val experimentsManager: ExperimentsManager = ExperimentsManager(this)

    /**
     * Controller of features exposed by the API.
     */
    override val apiFeaturesManager: ApiFeaturesManager = ApiFeaturesManager(this)

    /**
     * Controller of the sandbox browser.
     */
    override val sandboxBrowserController = SandboxBrowserController(this)

    /**
     * Coordinates the common actions between WebViewMessages of all types.
     */
    val commonSDKController: CommonSDKController = CommonSDKController(this)

    /**
     * Controls the blacklisted URLs.
     */
    val blacklistUrlsController: BlacklistUrlsController = BlacklistUrlsController(this)

    /**
     * Handles native function requests that move the WebView into a fullscreen and back out again.
     */
    val merchantMovingFullscreenDelegate = MerchantMovingFullscreenDelegate()

    /**
     * Handles native function requests for separate fullscreen content.
     */
    val separateFullscreenDelegate = SeparateFullscreenDelegate()

    /**
     * Handles native function requests that specify opening a native application.
     */
    val externalAppDelegate = ExternalAppDelegate()

    /**
     * Handles native function requests that specify sharing content.
     */
    val shareDelegate = ShareDelegate()

    /**
     * Handles native function requests for the handshake.
     */
    val handshakeDelegate = HandshakeDelegate()

    /**
     * Handles native function requests for the internal browser.
     */
    val internalBrowserDelegate = InternalBrowserDelegate()

    /**
     * Handle the specific actions for processing native function requests for the sandbox internal browser.
     */
    val sandboxInternalBrowserDelegate = SandboxInternalBrowserDelegate()

    /**
     * Handle the specific actions for processing native function requests for the external web browser.
     */
    val externalBrowserDelegate = ExternalBrowserDelegate()

    /**
     * Handle the specific actions for processing native function requests for the persistent storage.
     */
    val persistenceDelegate = PersistenceDelegate()

    /**
     * Handle the specific actions for processing native function requests for focusing or scrolling in WebView.
     */
    val focusScrollingDelegate = FocusScrollingDelegate()

    /**
     * Handle the specific actions for processing native function requests for logging.
     */
    val loggingDelegate = LoggingDelegate()

    /**
     * Handle the specific actions for processing native function requests for retrieving experimental parameters.
     */
    val experimentsDelegate = ExperimentsDelegate()

    /**
     * Handle the specific actions associated with processing native function requests that configure features exposed
     * by the API.
     */
    val apiFeaturesDelegate = ApiFeaturesDelegate()

    /**
     * Handle the specific actions for processing native function requests for interacting with a Merchant Callback.
     */
    val merchantEventDelegate = MerchantEventDelegate(callback)

    /**
     * Handles native function requests for merchant messages.
     */
    val merchantMessageDelegate = MerchantMessageDelegate(callback)

    /**
     * Handles native function requests for component status updates.
     */
    val componentStatusDelegate = ComponentStatusDelegate()

    /**
     * Handle the specific actions for processing native function requests that specify making a http Request.
     */
    val httpRequestDelegate = HttpRequestDelegate()

    /**
     * Init runs after every property initializer above. The delegates, commonSDKController and
     * analytics manager therefore already exist when they are used here.
     */
    init {
        /* Initialize assets */
        try {
            // Assets are configured only when an application context is available. A missing
            // context is turned into an exception so it takes the same logging path as a failure
            // inside configure.
            KlarnaMobileSDKCommon.applicationContext?.applicationContext?.also { hybridAssetsController.configure() }
                ?: throw NullPointerException("Failed to retrieve application context")
        } catch (th: Throwable) {
            // Any failure, including the missing-context case, is logged and swallowed. The
            // controller is still built, just without configured assets.
            logError("Failed to initialize assets, error: ${th.message}")
        }
        /* Track that a Merchant Callback was set */
        callback?.also {
            // The event is sent only when a non-null callback was passed in. A null callback
            // produces no analytics event.
            val builder = createAnalyticsEvent(Analytics.Event.MERCHANT_CALLBACK_SET)
            // The payload records the callback interface type, KlarnaEventCallback, rather than
            // the class of the object the merchant passed.
            builder.addPayload(MerchantCallbackInstancePayload.from(KlarnaEventCallback::class.java))
            sendAnalyticsEvent(builder)
        }

        // The delegates are registered in this fixed order. Any change to the order should be
        // checked against how CommonSDKController dispatches to them.
        commonSDKController.run {
            /* Register the new delegates */
            addDelegate(merchantMovingFullscreenDelegate)
            addDelegate(separateFullscreenDelegate)
            addDelegate(handshakeDelegate)
            addDelegate(internalBrowserDelegate)
            addDelegate(sandboxInternalBrowserDelegate)
            addDelegate(externalAppDelegate)
            addDelegate(shareDelegate)
            addDelegate(persistenceDelegate)
            addDelegate(externalBrowserDelegate)
            addDelegate(focusScrollingDelegate)
            addDelegate(loggingDelegate)
            addDelegate(experimentsDelegate)
            addDelegate(apiFeaturesDelegate)
            addDelegate(merchantEventDelegate)
            addDelegate(merchantMessageDelegate)
            addDelegate(componentStatusDelegate)
            addDelegate(httpRequestDelegate)
        }
    }

    /**
     * The root component has no parent; setting one has no effect.
     */
    override var parentComponent: SdkComponent?
        get() = null
        set(value) {}

    /**
     * This companion is empty; it gives a place that code elsewhere can attach extensions to.
     */
    companion object
}
