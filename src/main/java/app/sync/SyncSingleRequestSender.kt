/*
 * Sends a request for one track through OkHttp by suspending until the enqueued call's callback
 * resumes the coroutine. A 2xx status yields success wrapping the given track unchanged. A non-2xx
 * status or any exception yields failure.
 */
package app.sync

import app.network.ContinuationCallback
import app.track.entity.DataTrack as TrackWithCustomParams
import java.io.IOException
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class SyncSingleRequestSender(
    private val okHttpClient: OkHttpClient
) : SingleRequestSender<TrackWithCustomParams> {

    override suspend fun sendRequest(
        request: Request,
        trackRequests: TrackWithCustomParams
    ): Result<TrackWithCustomParams> {

        val call = okHttpClient.newCall(request)

        var response: Response? = null

        return try {
            response = suspendCancellableCoroutine<Response> {
                call.enqueue(ContinuationCallback(it))
            }
            if (!response.isSuccessful) {
                return Result.failure(IOException("Unexpected response $response"))
            }
            Result.success(trackRequests)

        } catch (e: Exception) {
            Result.failure(e)
        } finally {
            // Closing here covers both the success path and the early failure return; response
            // stays null if the call failed before a response arrived.
            response?.close()
        }
    }
}
