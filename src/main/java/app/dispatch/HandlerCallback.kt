/*
 * Posts each completion event to the given Handler as a runnable holding this callback, the id and
 * the response or exception, so delivery happens on that Handler's thread.
 */
package app.dispatch

import android.os.Handler
import completion.CompletionHandler
import response.ResponseModel

class HandlerCallback(val handler: Handler, val completionHandler: CompletionHandler) : CompletionHandler {

    override fun onSuccess(id: String, response: ResponseModel) {
        this.handler.post(ResponseRunnable(0, this, response, id))
    }

    override fun onError(id: String, response: ResponseModel) {
        this.handler.post(DeliveryRunnable(this, id, response, 0))
    }

    override fun onException(id: String, e: Exception?) {
        this.handler.post(androidx.fragment.app.d_2(this, id, e, 1))
    }
}
