/*
 * An error passes its exception to onFailure; otherwise the JSON is cached under the access token
 * before onSuccess.
 */
package facebook

import sdk.ApiClient
import sdk.ApiResponse

class TokenResponseCallback(private val callback: GraphHelper.TokenCallback, private val accessToken: String) : ApiClient.ApiCallback {
    override fun onCompleted(response: ApiResponse) {
        response.error?.let {
            callback.onFailure(it.exception)
        } ?: let {
            // A response with neither an error nor JSON throws IllegalStateException here.
            val json = checkNotNull(response.jsonObject)
            GraphResponseCache.jsonCache[accessToken] = json
            callback.onSuccess(json)
        }
    }
}
