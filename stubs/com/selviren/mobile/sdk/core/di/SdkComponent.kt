// Stand-in for the payment SDK's component type (com.selviren, not served by any registry): a part
// of the SDK's tree that gets its managers and controllers from its parent, up to the root
// component that holds them; with no parent it gets none.
package com.selviren.mobile.sdk.core.di

import debug.DebugManager
import com.selviren.mobile.sdk.api.component.KlarnaComponent
import com.selviren.mobile.sdk.core.analytics.AnalyticsManager
import com.selviren.mobile.sdk.core.io.assets.controller.AssetsController
import com.selviren.mobile.sdk.core.io.assets.manager.config.ConfigManager
import com.selviren.mobile.sdk.core.natives.apifeatures.ApiFeaturesManager
import com.selviren.mobile.sdk.core.natives.browser.SandboxBrowserController
import com.selviren.mobile.sdk.core.natives.experiments.ExperimentsManager
import com.selviren.mobile.sdk.core.natives.network.NetworkManager
import com.selviren.mobile.sdk.core.natives.options.OptionsController
import com.selviren.mobile.sdk.core.natives.permissions.PermissionsController

interface SdkComponent {
    var parentComponent: SdkComponent?

    val klarnaComponent: KlarnaComponent?
        get() = parentComponent?.klarnaComponent
    val analyticsManager: AnalyticsManager?
        get() = parentComponent?.analyticsManager
    val apiFeaturesManager: ApiFeaturesManager?
        get() = parentComponent?.apiFeaturesManager
    val assetsController: AssetsController?
        get() = parentComponent?.assetsController
    val configManager: ConfigManager?
        get() = parentComponent?.configManager
    val debugManager: DebugManager?
        get() = parentComponent?.debugManager
    val experimentsManager: ExperimentsManager?
        get() = parentComponent?.experimentsManager
    val networkManager: NetworkManager?
        get() = parentComponent?.networkManager
    val optionsController: OptionsController?
        get() = parentComponent?.optionsController
    val permissionsController: PermissionsController?
        get() = parentComponent?.permissionsController
    val sandboxBrowserController: SandboxBrowserController?
        get() = parentComponent?.sandboxBrowserController
}
