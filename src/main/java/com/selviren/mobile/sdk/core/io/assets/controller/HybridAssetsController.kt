/*
 * Creates this controller's init-script and message-bridge managers and, under each manager type's
 * own lock, publishes the first one made in the process as that type's shared instance.
 */
package com.selviren.mobile.sdk.core.io.assets.controller

import com.selviren.mobile.sdk.core.di.SdkComponent
import com.selviren.mobile.sdk.core.io.assets.manager.initscript.InitScriptManager
import com.selviren.mobile.sdk.core.io.assets.manager.messagebridge.KpMessageBridgeManager

class HybridAssetsController(parentComponent: SdkComponent) :
    AssetsController(parentComponent = parentComponent) {

    // The first manager created becomes the shared instance; this controller keeps its own.
    override val initScriptManager: InitScriptManager = synchronized(InitScriptManager.lock) {
        val manager = InitScriptManager(this)
        // Checking inside the lock means controllers built at the same time cannot both publish,
        // and later controllers leave the earlier instance in place.
        if (InitScriptManager.instance == null) {
            InitScriptManager.instance = manager
        }
        manager
    }

    override val kpMessageBridgeManager: KpMessageBridgeManager = synchronized(KpMessageBridgeManager.lock) {
        val manager = KpMessageBridgeManager(this)
        if (KpMessageBridgeManager.instance == null) {
            KpMessageBridgeManager.instance = manager
        }
        manager
    }
}
