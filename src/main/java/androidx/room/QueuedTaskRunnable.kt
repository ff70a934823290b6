/*
 * Defers one of three actions chosen by kind over three untyped arguments. Kind 0 forwards a query
 * and its program to QueryInterceptorDatabase.T. Kind 1 enqueues a request model with its options.
 * Every other kind value wraps a runnable in TrackedRunnable and submits it to a delegating
 * executor's inner executor.
 */
package androidx.room

import executors.DelegatingExecutor
import executors.ExecutorRegistry
import models.RequestModel
import options.RequestOptions
import query.InterceptedQuery
import requests.RequestManager
import wrapper.TrackedRunnable

/** Runs one of several small tasks on its three arguments; [kind] selects which one. */
class QueuedTaskRunnable(
    val target: Any,
    val second: Any,
    val third: Any,
    val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                QueryInterceptorDatabase.T(
                    target as QueryInterceptorDatabase,
                    second as InterceptedQuery,
                    third as QueryInterceptorProgram
                )
            }
            1 -> {
                val requestManager = target as RequestManager
                // Inside this branch, the local target shadows the property and refers to the
                // request model, not the manager.
                val target = second as RequestModel
                val options = third as RequestOptions

                // The model is added to pendingModels and tracked with its options before
                // onChanged runs, so the change callback already sees it in both places.
                requestManager.pendingModels.add(target)
                requestManager.tracker.track(target, options)

                requestManager.onChanged.run()
            }
            else -> {
                val executor = target as DelegatingExecutor
                val runnable = second as Runnable
                val abTestProvider = third as ExecutorRegistry.Entry

                val monitoredRunnable = TrackedRunnable(1, runnable, abTestProvider)
                executor.executor.execute(monitoredRunnable)
            }
        }
    }
}
