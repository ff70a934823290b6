/*
 * Posts a campaign event by queuing a runnable on the primary handler. The work then runs on that
 * handler's thread rather than on the caller's.
 */
package app.tracking

import android.os.Handler
import app.event.Event
import app.executor.HandlerExecutor
import app.repository.Record
import app.repository.Repository
import app.time.TimestampProvider

class CampaignEventPoster(
    val handlerHolder: HandlerExecutor,
    val repository: Repository<Event, Record>,
    val timestampProvider: TimestampProvider,
) : EventPoster {

    override fun postEvent(campaignId: String, source: String?, type: String?) {
        (handlerHolder.primaryHandler.handler as Handler).post(androidx.lifecycle.c_2(1, campaignId, this))
    }
}
