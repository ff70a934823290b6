/*
 * Runnable that performs one of two deferred callback deliveries, chosen by kind, casting its
 * untyped fields to the types that delivery needs.
 */
package app.dispatch

import http.CallAdapter
import http.Callback
import http.Response
import response.ResponseModel
import java.io.IOException

/**
 * Runs one of several callback dispatches; [kind] selects which one and how the other arguments are read.
 */
class CallbackRunnable(val payload: Any, val target: Any?, val argument: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            // Kind 0 forwards a success to the batched callback's delegate and does nothing when
            // there is none; target must then hold a non-null id.
            0 -> {
                val callback = payload as BatchedResponseCallback
                val id = target as String?
                val responseModel = argument as ResponseModel
                callback.delegate?.onSuccess(id!!, responseModel)
            }
            else -> {
                val task = payload as CallAdapter.AdaptedCall.DelegateCallback
                val callback = target as Callback
                val response = argument as Response
                val call = task.outer
                // A call canceled before delivery reports an IOException failure instead of
                // passing on the response.
                if (call.delegate.isCanceled()) {
                    callback.onFailure(call, IOException("Canceled"))
                } else {
                    callback.onResponse(call, response)
                }
            }
        }
    }
}
