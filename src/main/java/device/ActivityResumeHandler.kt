/*
 * Defers resume work: on each resume it posts a ResumeRunnable, built from this handler and the
 * component's handler holder, to the core handler, so the work runs later on that handler's thread
 * rather than inside onResume. The message reports RESUME mode and a timeout of 300, and is always
 * enabled.
 */
package device

import android.app.Activity
import android.os.Handler
import androidx.fragment.app.ResumeRunnable
import client.ClientInternal
import core.DeviceInfo
import di.ComponentHolder
import lifecycle.DisplayableMessage
import app.prefs.ContactTokenStorage

class ActivityResumeHandler(@JvmField val clientInternal: ClientInternal, @JvmField val deviceInfoPayloadStorage: ContactTokenStorage<String>, @JvmField val deviceInfo: DeviceInfo) : DisplayableMessage {

    override fun onResume(activity: Activity?) {
        val handlerHolder = ComponentHolder.component().handlerHolder()
        val handlerWrapper = handlerHolder.coreHandler
        val runnable = ResumeRunnable(1, this, handlerHolder)
        (handlerWrapper.handler as Handler).post(runnable)
    }

    override val state: DisplayableMessage.DisplayMode
        get() = DisplayableMessage.DisplayMode.RESUME

    override val timeout: Int
        get() = 300

    override val isEnabled: Boolean
        get() = true
}
