/*
 * Wraps the campaign id, source and type in a PostEventRunnable and queues it on the primary
 * handler. The event is then handled on that handler's thread.
 */
package app.tracking

import android.os.Handler
import app.dispatch.PostEventRunnable
import app.eventservice.EventServiceInternal
import app.executor.HandlerExecutor

class EventDispatcher(
    val handlerHolder: HandlerExecutor,
    val eventService: EventServiceInternal,
) : EventPoster {

    override fun postEvent(campaignId: String, source: String?, type: String?) {
        (handlerHolder.primaryHandler.handler as Handler).post(PostEventRunnable(
            campaignId,
            source,
            type,
            this,
            1,
        ))
    }
}
