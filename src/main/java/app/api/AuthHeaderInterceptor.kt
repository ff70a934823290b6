/*
 * Adds a fixed set of API headers to every outgoing request. If the encoded path contains none of
 * the listed fragments, it also asks the session manager to refresh the sign-in and, on success,
 * attaches the stored access token as a bearer header.
 */
package app.api

import app.datastore2.DataStorePreferences
import app.datastore2.IntentUtils2
import app.datastore2.SessionManager
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.http.RealInterceptorChain

class AuthHeaderInterceptor : Interceptor {

    // Requests to these endpoints are sent without the Authorization header
    val unauthenticatedPaths = listOf(
        "Auth/doAuthorization",
        "Content/getBasketSize",
        "Content/getInstanceByLocale",
        "Content/getAppUpdateInformation",
        "api/searchsuggestions",
        "api/navigation",
        "dw/image/v2",
        "demandware.static"
    )

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val realChain = chain as RealInterceptorChain
        val originalRequest = realChain.request()
        val requestBuilder = originalRequest.newBuilder()
        val userAgent = IntentUtils2.getUserAgent()
        // header replaces any User-Agent already present, while the addHeader calls below append,
        // so a header the caller already set is sent twice.
        requestBuilder.header("User-Agent", userAgent)
        
        requestBuilder.addHeader("http.protocol.handle-redirects", "false")
        requestBuilder.addHeader("X-ApiType", "EMPShopApi")
        requestBuilder.addHeader("Content-Type", "application/json; charset=utf-8")
        requestBuilder.addHeader("Accept", "application/json")
        
        val url = originalRequest.url.encodedPath
        
        var skipAuth = false
        // Matching is by substring, so an encoded path such as "/s/x/dw/image/v2/a.jpg" skips
        // auth, as does any longer path containing a fragment.
        for (path in unauthenticatedPaths) {
            if (url.contains(path)) {
                skipAuth = true
                break
            }
        }
        
        if (skipAuth) {
            return realChain.proceed(requestBuilder.build())
        }
        
        val sessionManager = SessionManager.getInstance()
        
        // The token is read only after refreshAuthBlocking returns true; on false the request
        // proceeds without a bearer header from here.
        if (sessionManager!!.refreshAuthBlocking()) {
            requestBuilder.removeHeader("Authorization")  // Remove any existing first
            val token = DataStorePreferences.getAccessToken()
            requestBuilder.addHeader("Authorization", "Bearer $token")
        }
        
        return realChain.proceed(requestBuilder.build())
    }
}
