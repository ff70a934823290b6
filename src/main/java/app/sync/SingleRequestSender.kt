/*
 * Contract for sending one HTTP request for a single track, returning a Result.
 */
package app.sync

import app.track.entity.DataTrack as TrackWithCustomParams
import okhttp3.Request

interface SingleRequestSender<R> {
    suspend fun sendRequest(request: Request, trackRequests: TrackWithCustomParams): Result<R>
}
