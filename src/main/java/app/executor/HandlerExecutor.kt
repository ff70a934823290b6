/*
 * Runs tasks on the primary handler's looper thread; once that thread has terminated, execute
 * posts a wrapping DispatchRunnable to a handler on the main looper instead.
 */
package app.executor

import android.os.Handler
import android.os.Looper
import app.locale.HandlerHolder
import support.DispatchRunnable

class HandlerExecutor(
    val primaryHandler: HandlerHolder,
    val secondaryHandler: HandlerHolder,
    tertiaryHandler: HandlerHolder,
) {
    val mainHandler: Handler

    init {
        val looper = Looper.getMainLooper()
        mainHandler = Handler(looper)
    }

    // Posts to the primary handler; once its thread has terminated, hands off via the main thread.
    fun execute(runnable: Runnable) {
        // Throws ClassCastException if primaryHandler.handler is not a Handler; a terminated
        // thread means post would not run the task.
        val state = (primaryHandler.handler as Handler).looper.thread.state
        if (state != Thread.State.TERMINATED) {
            (primaryHandler.handler as Handler).post(runnable)
        } else {
            mainHandler.post(DispatchRunnable(2, this, runnable))
        }
    }

    fun postToMain(runnable: Runnable) {
        mainHandler.post(runnable)
    }
}
