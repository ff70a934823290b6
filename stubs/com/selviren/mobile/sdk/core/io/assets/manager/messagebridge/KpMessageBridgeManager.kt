// Stand-in for the payment SDK's message-bridge asset manager (com.selviren, not served by any
// registry): a component under the given parent; the first one made may be kept as the shared
// instance, under the lock.
package com.selviren.mobile.sdk.core.io.assets.manager.messagebridge

import com.selviren.mobile.sdk.core.di.SdkComponent
import com.selviren.mobile.sdk.core.util.WeakReferenceDelegate

class KpMessageBridgeManager(parentComponent: SdkComponent) : SdkComponent {
    override var parentComponent: SdkComponent? by WeakReferenceDelegate(parentComponent)

    companion object {
        val lock = Any()
        var instance: KpMessageBridgeManager? = null
    }
}
