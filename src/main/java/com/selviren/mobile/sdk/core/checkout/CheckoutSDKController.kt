/*
 * A root of the component tree for checkout that supplies no services: the parent always reads
 * null and assignments to it are dropped, and every manager and controller getter returns null. So
 * any component that asks this root for a service gets null and has to cope with it. Only the
 * checkout view can be assigned here, and it is stored through WeakReferenceDelegate. The
 * klarnaComponent is also stored that way.
 */
package com.selviren.mobile.sdk.core.checkout

import debug.DebugManager

import com.selviren.mobile.sdk.api.checkout.KlarnaCheckoutView
import com.selviren.mobile.sdk.api.component.KlarnaComponent
import com.selviren.mobile.sdk.core.analytics.AnalyticsManager
import com.selviren.mobile.sdk.core.di.RootComponent
import com.selviren.mobile.sdk.core.di.SdkComponent
import com.selviren.mobile.sdk.core.io.assets.controller.AssetsController
import com.selviren.mobile.sdk.core.io.assets.manager.config.ConfigManager
import com.selviren.mobile.sdk.core.natives.apifeatures.ApiFeaturesManager
import com.selviren.mobile.sdk.core.natives.browser.SandboxBrowserController
import com.selviren.mobile.sdk.core.natives.experiments.ExperimentsManager
import com.selviren.mobile.sdk.core.natives.network.NetworkManager
import com.selviren.mobile.sdk.core.natives.options.OptionsController
import com.selviren.mobile.sdk.core.natives.permissions.PermissionsController
import com.selviren.mobile.sdk.core.util.WeakReferenceDelegate

/**
 * Root controller for checkout.
 */
internal class CheckoutSDKController(
) : RootComponent {

    /**
     * The setter throws away whatever is passed, so this controller stays at the top of the tree.
     */
    override var parentComponent: SdkComponent?
        get() = null
        set(_) {}

    /**
     * It is a val that starts from null, so nothing here ever assigns a component to it.
     */
    override val klarnaComponent: KlarnaComponent? by WeakReferenceDelegate(null)

    /**
     * It is a var, unlike klarnaComponent, so module code can attach the checkout view after
     * construction.
     */
    internal var checkoutView: KlarnaCheckoutView? by WeakReferenceDelegate(null)

    /**
     * This and each getter below return null on every read; no manager is ever created or cached.
     */
    override val analyticsManager: AnalyticsManager?
        get() = null

    override val apiFeaturesManager: ApiFeaturesManager?
        get() = null

    override val assetsController: AssetsController?
        get() = null

    override val configManager: ConfigManager?
        get() = null

    override val debugManager: DebugManager?
        get() = null

    override val experimentsManager: ExperimentsManager?
        get() = null

    override val permissionsController: PermissionsController?
        get() = null

    override val sandboxBrowserController: SandboxBrowserController?
        get() = null

    override val optionsController: OptionsController?
        get() = null

    override val networkManager: NetworkManager?
        get() = null
}
