/*
 * Sends a batch request through OkHttp by suspending until the enqueued call's callback resumes
 * the coroutine. A 2xx response becomes success carrying the same track list that was passed in. A
 * non-2xx status or any thrown exception becomes failure.
 */
package app.sync

import app.network.ContinuationCallback
import app.track.entity.DataTrack as TrackWithCustomParams
import java.io.IOException
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class SyncBatchRequestSender(
    private val okHttpClient: OkHttpClient
) : BatchRequestSender<List<TrackWithCustomParams>> {

    override suspend fun sendRequest(
        request: Request,
        trackRequests: List<TrackWithCustomParams>
    ): Result<List<TrackWithCustomParams>> {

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
            // This runs on every path, including the early return for a non-2xx status; response
            // is still null when the call threw before any response arrived.
            response?.close()
        }
    }
}
