// Stand-in for the tracking SDK's OkHttp callback (the SDK is not served by any registry): resumes
// app.sync's suspended request senders with the call's response, or with its failure.
package app.network

import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class ContinuationCallback(private val continuation: CancellableContinuation<Response>) : Callback {
    override fun onResponse(call: Call, response: Response) = continuation.resume(response)

    override fun onFailure(call: Call, e: IOException) = continuation.resumeWithException(e)
}
