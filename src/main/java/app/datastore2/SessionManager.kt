/*
 * Keeps the shop API session: it holds the current API client, stores token responses with their
 * expiry, renews or obtains tokens on demand and starts shop requests tied to a lifecycle. Its
 * state lives in DataStorePreferences and the shared EmpShopClient.instance, which the
 * constructors and updateSettings may replace. refreshAuthBlocking checks the stored expiry, then
 * exchanges the refresh token or requests a device token and stores the answer through
 * saveAuthData. clearUserData ends a session by resetting the login flag and expiry, clearing
 * stored user data and posting a cookie clear to the main thread.
 */
package app.datastore2

import android.os.Handler
import android.os.Looper
import android.webkit.CookieManager
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import io.reactivex.rxjava3.functions.Consumer
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import java.util.Locale
import app.api.ApiResponseParser
import app.api.CategoryNavigationConsumer
import app.api.CategoryNavigationLogger
import app.api.DeviceAuthErrorLogger
import app.api.DeviceAuthMapper
import app.api.EmpShopApiHolder
import app.api.AppDataErrorLogger
import app.api.AppDataMapper
import app.api.BasketCounterErrorLogger
import app.api.BasketCounterMapper
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.BasketCounterBody
import app.api.InstanceByLocaleMapper
import app.api.LocaleErrorLogger
import app.api.EmpShopClient
import app.api.NavigationConsumer
import app.api.NavigationErrorLogger
import app.api.RefreshAuthErrorLogger
import app.api.RefreshAuthMapper
import app.api.UpdateFavoritesErrorConsumer
import app.api.FavoritesErrorLogger
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.NavigationFavoriteHolder
import app.callbacks.ResponseCallback
import app.session.SessionResetCallback
import retrofit2.HttpException
import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.AppDataBody
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.InstanceByLocaleBody
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.DeviceAuthResponse
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.UserAuthResponse
import io.reactivex.rxjava3.functions.Action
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

class SessionManager {
    /**
     * All session values (tokens, expiry, API URL, locale, navigation) are read and written
     * through this object, so every SessionManager sees the same state.
     */
    val preferences = DataStorePreferences

    /**
     * UrlHelper.instance at construction; updateSettings dereferences it only in production
     * builds.
     */
    private val config: UrlHelper?
    private val context: AppContextHolder

    val lock = CompositeDisposable()

    /**
     * Replaced when updateSettings gets a new base URL; requests built afterwards go to the new
     * server.
     */
    var service: EmpShopApiHolder
        private set

    /** The same API holder under the name the requests use. */
    val apiHolder: EmpShopApiHolder
        get() = service

    /** Translations of the shop texts, stored from the app data. */
    val translator: Translator by lazy { Translator.getInstance(context.context) }

    /**
     * Sent with clientSecret as client credentials when refreshAuthBlocking asks for a device
     * token.
     */
    val clientId: String
    val clientSecret: String

    private val syncLock = Any()

    /**
     * Throws before anything else is set when AppContextHolder.instance is null; otherwise reuses
     * the shared EmpShopClient, creating one with a null base URL if none exists yet.
     */
    constructor() {
        context = AppContextHolder.instance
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
        context = AppContextHolder.instance
            ?: throw RuntimeException("You must pass a context to create a new instance!!")
        clientId = 1L.toString()
        clientSecret = "<client-secret>"
        config = UrlHelper.instance
        EmpShopClient.instance = null
        service = EmpShopClient(null).also { EmpShopClient.instance = it }.api
        // Runs after all fields are set, since the cookie step receives this object; it blocks
        // until the stored user data is cleared.
        clearUserData(true, SessionResetCallback())
    }

    /**
     * Stores the instance the shop picked. In production the passed URL is rebuilt by
     * config.buildUrl for the used locale (de_DE when none is stored). A URL differing from the
     * stored one gets a new shared client and an expiry of 0, so the next refreshAuthBlocking
     * treats the token as expired and authenticates against the new server.
     */
    fun updateSettings(
        locale: String,
        baseUrl: String,
        name: String?,
        bsc: Boolean,
        retourePortal: Boolean,
        retoureUrl: String?
    ) {
        var baseUrl = baseUrl
        val oldUrl = preferences.getApiUrl()

        if (UrlHelper.isProduction) {
            try {
                // A malformed stored URL is only printed and buildUrl still runs; config must be
                // non-null here or this throws.
                config!!.setBaseUrl(oldUrl)
            } catch (e: MalformedURLException) {
                e.printStackTrace()
            }
            baseUrl = config!!.buildUrl(
                baseUrl,
                preferences.getUsedLocaleOrDefault("de_DE"),
                true,
                null
            )
        }

        if (baseUrl != oldUrl) {
            service = EmpShopClient(baseUrl).also { EmpShopClient.instance = it }.api
            preferences.setDeviceTokenExpires(0)
        }

        preferences.setApiUrl(baseUrl)
        // A null retoure URL keeps the stored one instead of erasing it.
        preferences.saveInstance(locale, name, bsc, retourePortal, retoureUrl)
    }

    /**
     * A null or blank token throws IllegalArgumentException before anything is written. The expiry
     * is now plus expiresIn seconds, e.g. 3600 adds 3_600_000 ms; 0 stores the current time, which
     * reads as expired right after. A null refresh token marks the session logged out; a null
     * saltedHash or secFeatureTokenKey keeps the stored value.
     */
    fun saveAuthData(
        token: String?,
        refreshToken: String?,
        saltedHash: String?,
        secFeatureTokenKey: String?,
        expiresIn: Long
    ) {
        var token = token
        token = token ?: ""
        if (token.trim { it <= ' ' }.isEmpty()) {
            throw IllegalArgumentException()
        }

        preferences.setAccessToken(token)

        if (secFeatureTokenKey != null) {
            preferences.setSecFeatureValue(secFeatureTokenKey)
        }

        var deviceTokenExpiry: DateTime = DateTime()
        val expiryTimeOffset = TimeUnit.SECONDS.toMillis(expiresIn)

        if (expiryTimeOffset != 0L) {
            // With scalar 1 this is the current instant plus the offset.
            val expiryMillis = deviceTokenExpiry.getChronology()
                .add(deviceTokenExpiry.getMillis(), expiryTimeOffset, 1)
            if (expiryMillis != deviceTokenExpiry.getMillis()) {
                deviceTokenExpiry = DateTime(expiryMillis, deviceTokenExpiry.getChronology())
            }
        }

        preferences.setDeviceTokenExpires(deviceTokenExpiry.getMillis())
        preferences.clearCache()
        // reads the stored expiry back; the value is not used
        runBlocking(Dispatchers.IO) { preferences.deviceTokenExpires(27L) }

        if (refreshToken != null) {
            preferences.setRefreshToken(refreshToken)
            preferences.setLoggedIn(true)
        } else {
            preferences.setLoggedIn(false)
        }

        if (saltedHash != null) {
            preferences.setSaltedHash(saltedHash)
        }
    }

    /**
     * With a stored navigation and no forceRefresh, the listener gets true at once on the calling
     * thread and no request is made; an exception it throws is logged, not rethrown.
     */
    fun loadNavigation(activity: FragmentActivity, forceRefresh: Boolean, listener: ResponseCallback<Any>?) {
        if (!forceRefresh && preferences.getNavigation() != null) {
            try {
                if (listener != null) {
                    listener.accept(true)
                }
            } catch (throwable: Throwable) {
                Logger2.logKeyValue("AmpApi", "Boolean Consumer did throw exception....")
                Logger2.logException(throwable)
            }
        } else {
            val navigation: Single<Boolean>
            // Production asks for the used locale's navigation (de_DE when none is stored); other
            // builds fetch the default one.
            if (UrlHelper.isProduction) {
                navigation = service.api.fetchNavigationForLanguage(preferences.getUsedLocaleOrDefault("de_DE"), false)
                    .map(CategoryNavigationConsumer)
                    .onErrorReturn(CategoryNavigationLogger)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            } else {
                navigation = service.api.fetchNavigation(false)
                    .map(NavigationConsumer)
                    .onErrorReturn(NavigationErrorLogger)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            }

            val scope = AndroidLifecycleScopeProvider.from(activity.lifecycle)

            // Errors already became a value through onErrorReturn, so only a success callback is
            // needed; AutoDispose drops the result once the activity's lifecycle ends, and a null
            // listener ignores it.
            navigation.to(AutoDispose.autoDisposable(scope)).subscribe { loaded -> listener?.accept(loaded) }
        }
    }


    /**
     * Login flag and expiry are reset first, so deviceTokenExpires reads as expired from here on.
     * Both branches block the caller until the stored user data is cleared; async only picks the
     * coroutine or the Rx variant. The cookie clearing is posted to the main thread with
     * errorCallback, and this method does not wait for it.
     */
    fun clearUserData(async: Boolean, errorCallback: Action) {
        preferences.setLoggedIn(false)
        preferences.setDeviceTokenExpires(0)

        if (async) {
            runBlocking(Dispatchers.IO) { clearUserDataBlocking(true) }
        } else {
            rxObservable<Unit> { clearUserDataRx(true) }.blockingSubscribe()
        }

        val cookieManager: CookieManager = CookieManager.getInstance()
        val currentCookieValue = cookieManager.getCookie(preferences.getApiUrl())

        Handler(Looper.getMainLooper()).post(
            CookieClearRunnable(
                cookieManager,
                errorCallback,
                this,
                currentCookieValue
            )
        )
    }

    /**
     * Blocks the calling thread for the stored expiry; 0 when none is stored, which always reads
     * as expired.
     */
    private val deviceTokenExpires: Long
        get() = runBlocking(Dispatchers.IO) { preferences.deviceTokenExpires(0L) }

    /**
     * Returns true only when a new token was saved. An expiry at or after now returns false with
     * no request, e.g. one second ahead. Otherwise the refresh token is exchanged, or a device
     * token requested; each request blocks this thread until its first response. Any exception,
     * including a blank token rejected by saveAuthData, is logged as a breadcrumb and gives false.
     */
    fun refreshAuthBlocking(): Boolean {
        try {
            val expectedExpiryTime = DateTime(deviceTokenExpires)

            if (expectedExpiryTime.getMillis() >= System.currentTimeMillis()) {
                // nothing to do - token is still valid
                return false
            }

            if (DataStorePreferences.hasRefreshToken()) {
                synchronized(syncLock) {
                    val request = RefreshAuthBody(
                        "refresh_token", preferences.getRefreshToken(),
                        DataStorePreferences.getSaltedHash()
                    )
                    val authResponse =
                        service.api.refreshAuth(request).map(RefreshAuthMapper)
                            .doOnError(
                                RefreshAuthErrorLogger
                            ).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).blockingFirst()

                    if (authResponse.isSuccess) {
                        val data = authResponse.data as UserAuthResponse
                        // The response's deviceId becomes the security feature value, and the new
                        // refresh token keeps the session logged in.
                        saveAuthData(
                            data.access_token,
                            data.refresh_token,
                            data.salted_hash,
                            data.deviceId,
                            data.expires_in
                        )
                        return true
                    } else {
                        var msg = "Blocking refresh auth failed with "
                        msg += authResponse.errorMessage.getCode()
                        msg += " because " + authResponse.errorMessage.getMessage()
                        Logger2.logBreadcrumb(msg)
                        // Only an auth error ends the session, through the Rx branch of
                        // clearUserData; other failures keep the stored tokens.
                        if (authResponse.errorMessage.isAuthError) {
                            clearUserData(false, SessionResetCallback())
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
                    service.api.authorizeDevice(request).map(DeviceAuthMapper)
                        .doOnError(
                            DeviceAuthErrorLogger
                        ).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).blockingFirst()

                if (authResponse.isSuccess) {
                    val data = authResponse.data as DeviceAuthResponse
                    // No refresh token is passed, so saveAuthData marks the session logged out
                    // while storing the device token.
                    saveAuthData(
                        data.access_token, null, null, null,
                        data.expires_in
                    )
                    return true
                } else {
                    authResponse.errorMessage.getCode()
                    authResponse.errorMessage.getMessageMap()
                }
            }
        } catch (e: Exception) {
            // blockingFirst rethrows the request's error after doOnError logged it; an HTTP error
            // whose body parses as an auth error also ends the session.
            if (e is HttpException && ApiResponseParser.parseErrorResponse(e.response()).isAuthError) {
                clearUserData(false, SessionResetCallback())
            }
            Logger2.logBreadcrumb(
                "Blocking refresh auth failed, because " + e.javaClass.getName() + ": " + e.message
            )
        }
        return false
    }

    /**
     * Asks the shop which instance serves the locale; a successful answer is stored through
     * updateSettings (InstanceCallback) before onSuccess gets it.
     */
    fun loadInstancesByLocale(locale: String?, onSuccess: Consumer<in ShopResponse<*>>, onError: Consumer<in Throwable>, owner: LifecycleOwner) {
        // A null locale falls back to the stored locale or the device's; the language is the part
        // before the first underscore, e.g. de_DE gives de, while en is sent whole.
        val pickedLocale = locale ?: preferences.getUsedLocaleOrDefault(Locale.getDefault().toString())
        service.api.fetchInstanceByLocale(InstanceByLocaleBody(pickedLocale, pickedLocale.substringBefore('_')))
            .map(InstanceByLocaleMapper)
            .doOnError(LocaleErrorLogger)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(owner)))
            .subscribe(InstanceCallback(this, onSuccess), ApiErrorCallback(this, onError))
    }

    /** The app data (config, translations, account sections, versions) for the locale. */
    fun getShopData(locale: String, owner: LifecycleOwner) = ShopDataRequest(this, locale, owner)

    /** The RFID search configuration of the used locale's shop. */
    fun getRfidSearchConfig(owner: LifecycleOwner) = RfidSearchConfigRequest(this, owner)

    /**
     * Bound to the process lifecycle, so the reload is not tied to any screen.
     */
    fun updatePrefs(
       listener: ResponseCallback<in ShopResponse<*>>?
    ) {
        getShopData(preferences.getUsedLocaleOrDefault("de_DE"), ProcessLifecycleOwner.get()).load(listener, null)
    }

    // Main screen
    /**
     * The basket size of the web shop's session (its cookie goes along through the shared cookie
     * jar); the app's call of fetchBasketSize from androidx/room/rxjava3/e_2.b. Results come on the
     * main thread while [owner] lives.
     */
    fun fetchBasketSize(owner: LifecycleOwner, callback: Consumer<Any>, errorCallback: Consumer<Any>?) {
        // Schedulers.single() runs the request on one shared thread, queued behind other work
        // there; results still arrive on the main thread despite observeOn coming first.
        service.api.fetchBasketSize(BasketCounterBody())
            .map(BasketCounterMapper)
            .doOnError(BasketCounterErrorLogger)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.single())
            .unsubscribeOn(Schedulers.single())
            .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(owner)))
            .subscribe(callback, ApiErrorCallback(this, errorCallback))
    }

    /** updateFavs with the user's token: the server's answer (the stored cgids) goes to [callback]. */
    fun updateFavorites(owner: LifecycleOwner, favorites: NavigationFavoriteHolder, callback: Consumer<Any>) {
        service.api.updateFavorites(" Bearer " + DataStorePreferences.getAccessToken(), favorites)
            .doOnError(UpdateFavoritesErrorConsumer)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(owner)))
            // a failure is logged above; an auth failure also ends the session (ApiErrorCallback)
            .subscribe(callback, ApiErrorCallback(this, Consumer<Any> { }))
    }

    /**
     * After a login (LoginActivity.startAuthentication): the user's favourites (getFavs) are
     * fetched and stored, then [start]'s success callback gets the answer; a failure goes to its
     * error callback. Ends with [owner]'s lifecycle.
     */
    inner class SessionRequest(val owner: LifecycleOwner) {
        /**
         * Favourites are saved on the IO thread before onSuccess runs on the main thread; a
         * response without data stores nothing but still reaches onSuccess.
         */
        fun start(onSuccess: Consumer<Any>, onError: Consumer<Any>) {
            service.api.fetchFavorites(" Bearer " + DataStorePreferences.getAccessToken())
                .doOnError(FavoritesErrorLogger)
                .doOnSuccess { response -> response.data?.let { DataStorePreferences.saveNavigationFavorites(it) } }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(owner)))
                .subscribe(onSuccess, onError)
        }
    }

    companion object {
        internal var instance: SessionManager? = null

        /**
         * The first call creates the instance, throwing if AppContextHolder.instance is unset;
         * later calls return the same one.
         */
        @JvmStatic
        fun getInstance(): SessionManager {
            if (instance == null) {
                instance = SessionManager()
            }

            return instance!!
        }
    }
}
