package app.datastore2

import kotlinx.coroutines.flow.FlowCollector
import java.util.Objects

class CatchErrorHandler(private val collector: FlowCollector<*>?) {
    /**
     * Returns normally, so the catch operator completes the flow instead of rethrowing.
     */
    fun handle(e: Throwable) {
        // The failure is swallowed here; the catch that calls this then emits the default
        Objects.toString(collector)
        Logger2.enabled
    }
}
