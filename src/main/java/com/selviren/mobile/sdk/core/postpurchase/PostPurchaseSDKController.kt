/*
 * Implements RootComponent with no services behind it: every nullable manager and controller
 * getter returns null, the parent component can't be stored, and klarnaComponent throws on each
 * read. Callers must null-check every getter and must not read klarnaComponent through this class.
 */
package com.selviren.mobile.sdk.core.postpurchase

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

internal class PostPurchaseSDKController : RootComponent {
    /**
     * Each of these getters computes null on every read instead of holding a field, so nothing is
     * cached or shared between calls.
     */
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
    override val sandboxBrowserController: SandboxBrowserController?
        get() = null
    /**
     * The setter discards its value, so parentComponent reads back null even right after an
     * assignment.
     */
    override var parentComponent: SdkComponent?
        get() = null
        set(value) {}
    /**
     * The type is non-null, so this getter can't return null; every read throws
     * NullPointerException instead, which callers must avoid or catch.
     */
    override val klarnaComponent: KlarnaComponent
        get() = throw NullPointerException()

}
