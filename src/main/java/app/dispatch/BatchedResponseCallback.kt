/*
 * Completion handler that does not act on success, error or exception events itself but schedules
 * each one on a HandlerExecutor as a task holding this instance, and that deletes stored requests
 * by id in bounded batches.
 */
package app.dispatch

import app.executor.HandlerExecutor
import completion.CompletionHandler
import db.query.InClauseQuery
import repository.Repository
import repository.Specification
import request.CompositeRequestModel
import request.RequestModel
import response.ResponseModel
import support.ViewUtils
import tasks.SuccessTask
import java.util.Arrays

class BatchedResponseCallback(val lock: Lockable, val requestRepository: Repository<RequestModel, Specification>, val concurrentHandlerHolder: HandlerExecutor, val delegate: CompletionHandler?) : CompletionHandler {

    override fun onSuccess(id: String, response: ResponseModel) {
        this.concurrentHandlerHolder.execute(SuccessTask(1, this, response))
    }

    /**
     * Hands the ids of the response's requests to the repository in batches of at most [BATCH_LIMIT] ids.
     */
    fun sendInBatches(response: ResponseModel) {
        val requests = response.requestModel
        // A composite request gives all of its ids; any other request gives only its own single
        // id.
        val requestIds = if (requests is CompositeRequestModel) {
            requests.requestIds
        } else {
            arrayOf(requests.id)
        }
        // The batch count is the ceiling of ids over the limit: 120 ids give 3 batches, [0,50),
        // [50,100) and [100,120); no ids give no removal.
        val length = Math.ceil(requestIds.size.toDouble() / BATCH_LIMIT.toDouble()).toInt()
        for (v in 0 until length) {
            val fromIndex = v * BATCH_LIMIT
            val toIndex: Int = Math.min(requestIds.size, (v + 1) * BATCH_LIMIT)
            ViewUtils.checkToIndex(toIndex, requestIds.size)
            val batchedIds: Array<String> = Arrays.copyOfRange(requestIds, fromIndex, toIndex)
            // Each batch is a separate IN-clause removal, so no query names more than the limit of
            // ids.
            this.requestRepository.remove(InClauseQuery(batchedIds))
        }
    }

    override fun onError(id: String, response: ResponseModel) {
        this.concurrentHandlerHolder.execute(ErrorResponseRunnable(0, this, response))
    }

    override fun onException(id: String, e: Exception?) {
        this.concurrentHandlerHolder.execute(ExceptionRunnable(this, id, e))
    }

    companion object {
        private val BATCH_LIMIT = 50
    }
}
