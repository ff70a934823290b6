/*
 * Implements RootComponent and PermissionsHandler for a standalone web view with no services of
 * its own. Only parentComponent holds state: the constructor supplies it and it can be reassigned
 * later. Every nullable manager and controller getter returns null, klarnaComponent throws on each
 * read, and no permission request code maps to a callback.
 */
package com.selviren.mobile.sdk.core.standalonewebview

import W7.b_2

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
import com.selviren.mobile.sdk.core.natives.permissions.PermissionsHandler
import com.selviren.mobile.sdk.core.natives.permissions.PermissionsResultCallback

/**
 * Unlike the other getters, parentComponent is a stored var, so the constructor value, possibly
 * null, stays until it is reassigned.
 */
internal class StandaloneWebViewController(
    override var parentComponent: SdkComponent?
) : RootComponent, PermissionsHandler {
    override val analyticsManager: AnalyticsManager?
        get() = null
    override val apiFeaturesManager: ApiFeaturesManager?
        get() = null
    override val assetsController: AssetsController?
        get() = null
    override val configManager: ConfigManager?
        get() = null
    override val debugManager: b_2?
        get() = null
    override val experimentsManager: ExperimentsManager?
        get() = null
    override val networkManager: NetworkManager?
        get() = null
    override val optionsController: OptionsController?
        get() = null

    override val permissionsController: PermissionsController?
        get() = null

    /**
     * The type is non-null, so instead of returning null every access throws NullPointerException.
     */
    override val klarnaComponent: KlarnaComponent
        get() = throw NullPointerException()
    override val sandboxBrowserController: SandboxBrowserController?
        get() = null

    /**
     * Returns null for every requestCode, so a permissions result routed here finds no callback to
     * run.
     */
    override fun getPermissionsResultCallback(requestCode: Int): PermissionsResultCallback? {
        return null
    }
}
