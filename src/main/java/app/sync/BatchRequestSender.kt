/*
 * Contract for sending one HTTP request for a list of tracks, returning a Result.
 */
package app.sync

import app.track.entity.DataTrack as TrackWithCustomParams
import okhttp3.Request

interface BatchRequestSender<R> {
    suspend fun sendRequest(request: Request, trackRequests: List<TrackWithCustomParams>): Result<R>
}
