/*
 * Runnable that runs one of several actions on a single target, picked by kind. The target is cast
 * to the type that kind expects, so a mismatch throws ClassCastException when the runnable runs.
 */
package app.task

import android.content.Context
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.room.QueryInterceptorStatement
import app.background.ContextTask
import app.callback.CallbackHost
import app.completion.CompletionListener
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class DeferredAction(
    val target: Any?,
    val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> (target as androidx.emoji2.text.g_2.b_2).c()
            1 -> dispatchProcessLifecycle()
            2 -> startBackgroundTask()
            3 -> dispatchQueryInterceptor()
            4 -> invokeCallback()
            5 -> notifyCompletion()
            else -> {
                val work = target as L3.e_2
                if (!b4.a_2.b(L3.e_2::class.java)) {
                    try {
                        work.b()
                    } catch (e: Throwable) {
                        b4.a_2.a(L3.e_2::class.java, e)
                    }
                }
            }
        }
    }

    private fun startBackgroundTask() {
        val context = target as Context
        // A new executor is built on every run; with no core threads and zero keep-alive, its
        // single thread ends as soon as the queue is empty.
        ThreadPoolExecutor(
            /* corePoolSize = */ 0,
            /* maximumPoolSize = */ 1,
            /* keepAliveTime = */ 0,
            /* unit = */ TimeUnit.MILLISECONDS,
            /* workQueue = */ LinkedBlockingQueue()
        ).execute(ContextTask(context, 2))
    }
    private fun dispatchProcessLifecycle() {
        ProcessLifecycleOwner.a(target as ProcessLifecycleOwner)
    }
    private fun dispatchQueryInterceptor() {
        QueryInterceptorStatement.n(target as QueryInterceptorStatement)
    }

    private fun invokeCallback() {
        (target as CallbackHost).callback?.invoke()
    }

    /**
     * A null target is allowed here and results in no call.
     */
    private fun notifyCompletion() {
        (target as CompletionListener?)?.onComplete(null)
    }
}
