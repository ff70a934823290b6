// Stand-in for the payment SDK's assets controller base (com.selviren, not served by any registry):
// a component, under the given parent, that holds the init-script and message-bridge managers.
package com.selviren.mobile.sdk.core.io.assets.controller

import com.selviren.mobile.sdk.core.di.SdkComponent
import com.selviren.mobile.sdk.core.io.assets.manager.initscript.InitScriptManager
import com.selviren.mobile.sdk.core.io.assets.manager.messagebridge.KpMessageBridgeManager
import com.selviren.mobile.sdk.core.util.WeakReferenceDelegate

abstract class AssetsController(parentComponent: SdkComponent) : SdkComponent {
    override var parentComponent: SdkComponent? by WeakReferenceDelegate(parentComponent)

    abstract val initScriptManager: InitScriptManager

    abstract val kpMessageBridgeManager: KpMessageBridgeManager
}
