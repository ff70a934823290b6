package app.datastore2

import android.os.Handler
import android.os.Looper
import android.webkit.CookieManager
import androidx.fragment.app.t_2
import app.api.ApiResponseParser
import app.api.CategoryNavigationConsumer
import app.api.CategoryNavigationLogger
import app.api.DeviceAuthErrorLogger
import app.api.DeviceAuthMapper
import app.api.EmpShopApiHolder
import app.api.EmpShopClient
import app.api.NavigationConsumer
import app.api.NavigationErrorLogger
import app.api.RefreshAuthErrorLogger
import app.api.RefreshAuthMapper
import app.datastore2.FailureCallback
import app.consumers.ResponseCallback
import app.http.ApiErrorResult
import app.auth.NavigationCallback
import app.session.SessionResetCallback
import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.DeviceAuthBody
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.RefreshAuthBody
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import java.net.MalformedURLException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.rx3.rxObservable
import org.joda.time.DateTime
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Holds the API client and auth state; getInstance hands out one shared instance, created lazily
 * and not thread-safe.
 */
class SessionManager {
    private val preferences = DataStorePreferences

    private val config: UrlHelper
    private val context: Context

    private val lock = CompositeDisposable()

    private var service: EmpShopApiHolder

    private val clientId: String
    private val clientSecret: String

    private val syncLock = Any()

    /**
     * Reuses the shared EmpShopClient if one exists, so building a manager never replaces a client
     * set up elsewhere.
     */
    constructor() {
        context = Context.instance
            ?: throw RuntimeException("You must pass a context to create a new instance!!")
        clientId = 1L.toString()
        clientSecret = "<client-secret>"
        if (EmpShopClient.instance == null) {
            EmpShopClient.instance = EmpShopClient(null)
        }
        service = EmpShopClient.instance!!.api
        config = UrlHelper.instance
    }

    // recreates the API client and clears all user data
    constructor(ignored: Int) {
        context = Context.instance
            ?: throw RuntimeException("You must pass a context to create a new instance!!")
        clientId = 1L.toString()
        clientSecret = "<client-secret>"
        config = UrlHelper.instance
        // The shared client is dropped and rebuilt before the user data is cleared, so the clear
        // runs against a fresh client.
        EmpShopClient.instance = null
        service = EmpShopClient(null).also { EmpShopClient.instance = it }.api
        clearUserData(true, SessionResetCallback())
    }

    fun updateSettings(
        clientId: String,
        baseUrl: String,
        customerEmail: String?,
        empFontLogoEnabled: Boolean,
        voucherExplainOverlayShown: Boolean,
        retoureUrlKey: String?
    ) {
        var baseUrl = baseUrl
        val oldUrl = preferences.apiUrl

        // In production the stored URL is loaded into the helper first, so buildUrl works from it
        // and the locale; a bad stored URL is only printed and the build still runs.
        if (UrlHelper.isProduction) {
            try {
                config.baseUrl = oldUrl
            } catch (e: MalformedURLException) {
                e.printStackTrace()
            }
            baseUrl = config.buildUrl(
                baseUrl,
                preferences.getUsedLocaleOrDefault("de_DE"),
                true,
                null
            )
        }

        // A changed URL replaces the shared client and zeroes the device token expiry, forcing the
        // next refreshAuthBlocking to fetch a new token.
        if (baseUrl != oldUrl) {
            service = EmpShopClient(baseUrl).also { EmpShopClient.instance = it }.api
            preferences.setDeviceTokenExpires(0)
        }

        preferences.clientId = clientId
        preferences.apiUrl = baseUrl
        preferences.customerEmail = customerEmail
        preferences.empFontLogoEnabled = empFontLogoEnabled
        preferences.voucherExplainOverlayShown = voucherExplainOverlayShown
        // A null key keeps the stored one instead of erasing it.
        if (retoureUrlKey != null) {
            preferences.retoureUrlKey = retoureUrlKey
        }
    }

    fun saveAuthData(
        token: String?,
        refreshToken: String?,
        saltedHash: String?,
        secFeatureTokenKey: String?,
        expiresIn: Long
    ) {
        var token = token
        // Null and whitespace-only tokens both count as empty and are rejected before anything is
        // written.
        token = token ?: ""
        if (token.trim { it <= ' ' }.isEmpty()) {
            throw IllegalArgumentException()
        }

        preferences.customerToken = token

        if (secFeatureTokenKey != null) {
            preferences.secFeatureValue = secFeatureTokenKey
        }

        var deviceTokenExpiry: DateTime = DateTime()
        val expiryTimeOffset = TimeUnit.SECONDS.toMillis(expiresIn)

        // A zero expiresIn leaves the expiry at now, so the token counts as expired on the next
        // check.
        if (expiryTimeOffset != 0L) {
            val expiryMillis = deviceTokenExpiry.getChronology()
                .add(deviceTokenExpiry.getMillis(), expiryTimeOffset, 1)
            if (expiryMillis != deviceTokenExpiry.getMillis()) {
                deviceTokenExpiry = DateTime(expiryMillis, deviceTokenExpiry.getChronology())
            }
        }

        preferences.setDeviceTokenExpires(deviceTokenExpiry.getMillis())
        // The cache is cleared after the expiry write so later reads see the new value.
        preferences.clearCache()
        // reads the stored expiry back; the value is not used
        runBlocking(Dispatchers.IO) { preferences.deviceTokenExpires(27L) }

        // Login state follows the refresh token: only a refresh token marks the user as logged in.
        if (refreshToken != null) {
            preferences.setRefreshToken(refreshToken)
            preferences.isLoggedIn = true
        } else {
            preferences.isLoggedIn = false
        }

        if (saltedHash != null) {
            preferences.saltedHash = saltedHash
        }
    }

    fun loadNavigation(activity: t_2, forceRefresh: Boolean, listener: NavigationCallback?) {
        // Cached navigation answers true at once unless a refresh is forced; an exception from the
        // listener is logged, not rethrown.
        if (!forceRefresh && preferences.navigation != null) {
            try {
                if (listener != null) {
                    listener.accept(true)
                }
            } catch (throwable: Throwable) {
                Logger2.log("AmpApi", "Boolean Consumer did throw exception....")
                Logger2.logException(throwable)
            }
        } else {
            val navigation: Single<Boolean>
            if (UrlHelper.isProduction) {
                // Production asks for the localized navigation, with "de_DE" when no locale is
                // set.
                navigation = service.api.getLocalizedNavigation(preferences.getUsedLocaleOrDefault("de_DE"), false)
                    .map(CategoryNavigationConsumer)
                    .onErrorReturn(CategoryNavigationLogger)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            } else {
                navigation = service.api.getNavigation(false)
                    .map(NavigationConsumer)
                    .onErrorReturn(NavigationErrorLogger)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            }

            // The subscription is tied to the activity lifecycle, so the listener is not called
            // after the scope ends.
            val scope = AndroidLifecycleScopeProvider.from(activity.getLifecycle())

            navigation.to(AutoDispose.autoDisposable(scope)).subscribe(
                ResponseCallback(
                    listener
                )
            )
        }
    }


    /**
     * The login flag and token expiry are reset first, so auth checks see a logged-out state even
     * before the stored data is removed.
     */
    fun clearUserData(async: Boolean, errorCallback: FailureCallback) {
        preferences.isLoggedIn = false
        preferences.setDeviceTokenExpires(0)

        // Both branches block the calling thread until the stored data is cleared; the flag only
        // picks runBlocking or a blocking Rx subscribe.
        if (async) {
            runBlocking(Dispatchers.IO) { clearUserDataBlocking(true) }
        } else {
            rxObservable<Unit> { clearUserDataRx(true) }.blockingSubscribe()
        }

        val cookieManager: CookieManager = CookieManager.getInstance()
        // The cookie is read here, and the clearing runs later on the main thread through the
        // posted runnable.
        val currentCookieValue = cookieManager.getCookie(preferences.apiUrl)

        Handler(Looper.getMainLooper()).post(
            CookieClearRunnable(
                cookieManager,
                errorCallback,
                this,
                currentCookieValue
            )
        )
    }

    private val deviceTokenExpires: Long
        get() = runBlocking(Dispatchers.IO) { preferences.deviceTokenExpires(0L) }

    /**
     * Returns true only when a new token was obtained and saved; false when the token is still
     * valid or any step failed.
     */
    fun refreshAuthBlocking(): Boolean {
        try {
            val expectedExpiryTime = DateTime(deviceTokenExpires)

            // An expiry of 0, as set after a URL change or data clear, is always in the past and
            // forces a new request.
            if (expectedExpiryTime.getMillis() >= System.currentTimeMillis()) {
                // nothing to do - token is still valid
                return false
            }

            // With a refresh token the refresh grant is used; without one, device credentials are
            // sent.
            if (DataStorePreferences.hasRefreshToken()) {
                // Serializes refreshes so concurrent callers do not send the same refresh token
                // twice.
                synchronized(syncLock) {
                    val request = RefreshAuthBody(
                        "refresh_token", runBlocking(Dispatchers.IO) { preferences.refreshToken("") },
                        DataStorePreferences.getSaltedHash()
                    )
                    val authResponse =
                        service.api.refresh(request).map(RefreshAuthMapper)
                            .onErrorReturn(
                                RefreshAuthErrorLogger
                            ).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).blockingFirst()

                    if (authResponse.isSuccess) {
                        saveAuthData(
                            authResponse.getData().access_token,
                            authResponse.getData().refresh_token,
                            authResponse.getData().salted_hash,
                            authResponse.getData().getDeviceId(),
                            authResponse.getData().expires_in
                        )
                        return true
                    } else {
                        var msg = "Blocking refresh auth failed with "
                        msg += authResponse.getErrorMessage().getCode()
                        msg += " because " + authResponse.getErrorMessage().getMessage()
                        Logger2.logBreadcrumb(msg)
                        // Only an auth error wipes user data; other failures keep the refresh
                        // token for a later attempt.
                        if (authResponse.getErrorMessage().isAuthError) {
                            clearUserData(false, androidx.work.impl.model.a_2())
                        }
                    }
                }
            } else {
                // obtain device auth
                val request = DeviceAuthBody()
                request.setClient_id(clientId)
                request.setClient_secret(clientSecret)
                request.setGrant_type("client_credentials")
                val authResponse =
                    service.api.deviceAuth(request).map(DeviceAuthMapper)
                        .onErrorReturn(
                            DeviceAuthErrorLogger
                        ).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).blockingFirst()

                if (authResponse.isSuccess) {
                    // A device token has no refresh token, so saveAuthData leaves the user logged
                    // out.
                    saveAuthData(
                        authResponse.getData().access_token, null, null, null,
                        authResponse.getData().expires_in
                    )
                    return true
                } else {
                    authResponse.getErrorMessage().getCode()
                    authResponse.getErrorMessage().getMessageMap()
                }
            }
        } catch (e: Exception) {
            // An auth error thrown as ApiErrorResult clears user data like a failed refresh; every
            // exception is logged and gives false.
            if (e is ApiErrorResult && ApiResponseParser.parseErrorResponse(e.response).isAuthError) {
                clearUserData(false, android.support.v4.media.c_2())
            }
            Logger2.logBreadcrumb(
                "Blocking refresh auth failed, because " + e.javaClass.getName() + ": " + e.message
            )
        }
        return false
    }

    companion object {
        private var instance: SessionManager? = null

        @JvmStatic
        fun getInstance(): SessionManager {
            if (instance == null) {
                instance = SessionManager()
            }

            return instance!!
        }
    }
}
