// Stand-in for the push / in-app SDK's component holder (the SDK is not served by any registry):
// the SDK's core handler, on its own background thread, that the app posts received messages to.
package di

import android.os.Handler
import android.os.HandlerThread

class ZenvotoComponent private constructor() {
    private val handlers: Handlers by lazy {
        val thread = HandlerThread("ZenvotoCoreHandlerThread").apply { start() }
        Handlers(HandlerHolder(Handler(thread.looper)))
    }

    fun handlerHolder(): Handlers = handlers

    class HandlerHolder(val handler: Any)

    class Handlers(val coreHandler: HandlerHolder)

    companion object {
        private val instance = ZenvotoComponent()

        @JvmStatic
        fun instance(): ZenvotoComponent = instance
    }
}
