/*
 * Lazily builds one shared OkHttpClient and hands the same instance to every later caller. The
 * first getClient call adds the header and logging interceptors, redirect rules, 30-second
 * timeouts and a cookie jar. In production only, it also adds a custom hostname verifier and an
 * authenticator. The authenticator answers a challenge from the configured API host by resending
 * the request with stored basic credentials.
 */
package app.api

import app.credentials.CredentialStore
import app.datastore2.CookieStore
import app.datastore2.DataStorePreferences
import app.datastore2.UrlHelper
import java.nio.charset.StandardCharsets
import java.util.concurrent.TimeUnit
import okhttp3.Authenticator
import okhttp3.Credentials
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import okhttp3.logging.HttpLoggingInterceptor

object OkHttpClientProvider {

    /**
     * Public and mutable; setting it back to null makes the next getClient call build a fresh
     * client.
     */
    @JvmField
    var client: OkHttpClient? = null

    @JvmStatic
    fun getClient(): OkHttpClient {
        // The builder runs only while no client is cached, so the settings below are applied once.
        if (client == null) {
            val builder = OkHttpClient.Builder()

            val loggingInterceptor = HttpLoggingInterceptor()
            loggingInterceptor.level = HttpLoggingInterceptor.Level.NONE

            // Only set the hostname verifier if the url is production
            val isProduction = UrlHelper.isProduction
            if (isProduction) {
                builder.hostnameVerifier(ShopHostnameVerifier())
            }

            // Adds the API headers and, when signed in, the bearer token to every request
            val httpInterceptor = AuthHeaderInterceptor()
            builder.addInterceptor(httpInterceptor)

            // Application interceptors run in the order they are added, so this one sees the
            // headers set by AuthHeaderInterceptor; at level NONE it logs nothing.
            builder.addInterceptor(loggingInterceptor)

            builder.followRedirects(true)
            builder.followSslRedirects(true)
            // 30000 ms is 30 seconds, used for the connect, read and write timeouts alike.
            val timeout = 30000L
            builder.connectTimeout(timeout, TimeUnit.MILLISECONDS)
            builder.readTimeout(timeout, TimeUnit.MILLISECONDS)
            builder.writeTimeout(timeout, TimeUnit.MILLISECONDS)

            // In production, answers auth challenges from the shop's own host, unless it is app.emp or
            // www.emp, with the stored storefront credentials
            if (isProduction) {
                builder.authenticator(object : Authenticator {
                    override fun authenticate(route: Route?, response: Response): Request? {
                        val credential: String? = response.request.header("Authorization")
                        val request = response.request
                        val host = request.url.host
                        // Returning null makes OkHttp give up and return the challenge response. A
                        // request that already has an Authorization header is skipped, so failed
                        // credentials are not retried.
                        return if (host != DataStorePreferences.getApiUrl().toHttpUrlOrNull()?.host ||
                            host.contains("app.emp") || host.contains("www.emp") || credential != null) {
                            null
                        } else {
                            val builder = request.newBuilder()
                            val credentialStore = CredentialStore.getInstance()
                            val credentials =
                                credentialStore.loadCredentials(DataStorePreferences.getStorefrontPass())
                            // Credentials are used only when exactly two entries come back;
                            // otherwise the request is resent without an Authorization header.
                            if (credentials.size == 2) {
                                val username = credentials[0] as String
                                val password = credentials[1] as String
                                builder.header(
                                    "Authorization",
                                    Credentials.basic(username, password, StandardCharsets.ISO_8859_1)
                                )
                            }
                            builder.build()
                        }
                    }
                })
            }

            builder.cookieJar(CookieStore())
            client = builder.build()
        }

        // Never null here, because the block above assigns it on the first call.
        return client!!
    }
}
