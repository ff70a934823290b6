/*
 * Wraps one Preferences DataStore in a process-wide object that both coroutine code and Java
 * callers use. Keys are declared once in the private Keys object and republished as JvmField
 * aliases, so other classes can read and write by key. Most getters map the store's data flow to
 * the key's value or a default, then take first() inside runBlocking on Dispatchers.IO. Setters go
 * through writeValueBlocking, which runs one edit per value. Structured values such as navigation,
 * favourites and base config are stored as Gson JSON strings and decoded on read. prefDataStore
 * must be assigned, directly or through dataStore, before any read or write.
 */
package app.datastore2

import android.os.Handler
import android.os.Looper
import android.webkit.CookieManager
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.holder.BaseConfigHolder
import android.webkit.ValueCallback
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.holder.CookieItem
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.Customer
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.EmpDate
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.NavigationFavoriteHolder
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.NavigationHolder
import java.lang.reflect.Type
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import org.joda.time.format.DateTimeFormat

/**
 * Every blocking member waits on the calling thread until its DataStore read or edit has finished,
 * so it waits for disk I/O when called from the main thread.
 */
object DataStorePreferences {

    /**
     * One Gson instance serves every JSON value kept here. It is shared across threads, which Gson
     * supports.
     */
    @JvmField
    val gson = Gson()

    /**
     * The string passed to each key factory is the entry's identity on disk. Renaming the Kotlin
     * property is harmless, but changing the string leaves the value stored under the old name
     * unread.
     */
    private object Keys {
        val FIRST_START_DONE_FLAG = booleanPreferencesKey("FIRST_START_DONE_FLAG")
        val USED_LOCALE_KEY = stringPreferencesKey("USED_LOCALE_KEY")
        val API_URL_KEY = stringPreferencesKey("API_URL_KEY")
        val IS_BSC_SHOP_KEY = booleanPreferencesKey("IS_BSC_SHOP_KEY")
        val HAS_RETOURE_PORTAL_KEY = booleanPreferencesKey("HAS_RETOURE_PORTAL_KEY")
        val RETOURE_URL_KEY = stringPreferencesKey("RETOURE_URL_KEY")
        val LOGO_IMAGE_PATH= stringPreferencesKey("LOGO_IMAGE_PATH")
        val INSTANCE_NAME_KEY= stringPreferencesKey("INSTANCE_NAME_KEY")
        val shopSwitchDeepLinkUrlKey = stringPreferencesKey("shopSwitchDeepLinkUrlKey")
        val lastUsedAppUpdateVersion = stringPreferencesKey("last_used_app_update_version")
        val smallAppUpdateInformation = booleanPreferencesKey("small_app_update_information")
        val showAppUpdateInformation = booleanPreferencesKey("show_app_update_information")
        // An int counter. appUpdateDialogStartAppCounter() treats any value above 0 as a pending
        // update and 0 when unset.
        val appUpdateDialogStartAppCounter = intPreferencesKey("appupdatedialogstartappcounter")
        val appRatingDialogStartAppCounter = intPreferencesKey("appratingdialogstartappcounter")
        val appRatingDialogDisplayed = booleanPreferencesKey("appratingdialogdisplayed")
        val darkModeEnabled = booleanPreferencesKey("darkModeEnabled")
        val pushEnabled = booleanPreferencesKey("pushEnabled")
        val vibrationOn = booleanPreferencesKey("vibration_on")
        val empFontLogoEnabled = booleanPreferencesKey("empfontlogoenabled")
        val empFontLogoName = stringPreferencesKey("empfontlogoname")
        val voucherExplainOverlayShown = booleanPreferencesKey("voucherexplainoverlayshown")
        val showBarcodeScannerInfo = booleanPreferencesKey("showBarcodeScannerInfo")

        //BscData
        val bscActive = booleanPreferencesKey("bscActive")
        // The four bsc* strings and bscActive are written together by saveUserData and read back
        // by getBscFirstName and getUnavailableText.
        val bscCustomerId = stringPreferencesKey("bscCustomerId")
        val bscFirstName = stringPreferencesKey("bscFirstName")
        val bscLastName = stringPreferencesKey("bscLastName")
        val bscValidityDate = stringPreferencesKey("bscValidityDate")

        val loginName = stringPreferencesKey("loginname")
        val customerEmail = stringPreferencesKey("customerEmail")
        val customerGravatarUrl = stringPreferencesKey("customerGravatarUrl")
        val latestLoginType = stringPreferencesKey("latestLoginType")

        // setAccessToken writes this key and getAccessToken, getAuthToken, getAuthHeader and
        // authHeader all read it.
        val deviceToken = stringPreferencesKey("device_token")
        // Expiry as a long in milliseconds, set by setDeviceTokenExpires; getDeviceTokenExpires
        // returns 0 while unset.
        val deviceTokenExpires = longPreferencesKey("device_token_expires")
        val refreshToken = stringPreferencesKey("refresh_token")
        val settingsLoggedIn = booleanPreferencesKey("KEY_SETTINGS_LOGGED_IN")
        val saltedHash = stringPreferencesKey("saltedHash")
        val secFeatureValue = stringPreferencesKey("SEC_FEATURE_VALUE")

        val hasTrackingCookiesSet = booleanPreferencesKey("hasTrackingCookiesSet")
        // Holds the cookie name saveCookieSettings uses for the refused-terms cookie;
        // "disallowed_cookies" applies while it is unset.
        val disallowedCookiesKey = stringPreferencesKey("disallowedCookiesKey")
        val serviceButtonVisibilityKey = stringPreferencesKey("serviceButtonVisibilityKey")
        val trackingSettingsTitleKey = stringPreferencesKey("trackingSettingsTitleKey")
        // saveCookieSettings empties these two terms when the category is accepted and stores a
        // term name when it is refused. getCookieTermsJson lists only the non-empty ones.
        val analyseCookieTerm = stringPreferencesKey("analyseCookieTerm")
        val marketingCookieTerm = stringPreferencesKey("marketingCookieTerm")

        // Both navigation keys store Gson JSON, written by saveNavigation /
        // saveNavigationFavorites and decoded by getNavigation / getNavigationFavorites.
        val navigationContent = stringPreferencesKey("navigationContent")
        val navigationFavoriteKey = stringPreferencesKey("navigationFavoriteKey")
        val currentAppVersionFeatures = stringPreferencesKey("current_app_version_features")
        val rfidSearchConfig = stringPreferencesKey("rfid_search_config")

        val mySectionsKey = stringPreferencesKey("MY_EMP_LIST_SECTIONS")

        // JSON of a BaseConfigHolder, decoded by getBaseUrl and headerLogoText; an empty value
        // makes both return "".
        val baseConfigUpdates = stringPreferencesKey("baseconfigupdates")
        val versionKey = stringPreferencesKey("version")
        val storefrontPass = stringPreferencesKey("storefront_pass")
        val debugUrlPath = stringPreferencesKey("debug_url_path")
    }

    /**
     * Any access before assignment throws UninitializedPropertyAccessException, and nearly every
     * method here reads it.
     */
    lateinit var prefDataStore: DataStore<Preferences>

    /** The same store under the name the application and the flow readers use. */
    @JvmStatic
    var dataStore: DataStore<Preferences>
        get() = prefDataStore
        set(value) {
            // The setter writes the same backing field, so dataStore and prefDataStore always
            // refer to one store instance.
            prefDataStore = value
        }

    /** Reads the store once at start-up, so later blocking reads find it loaded. */
    @JvmStatic
    suspend fun collectPreferences() = InitPreferencesCollector.initPreferences()

    // The keys that other classes read and write directly.
    @JvmField
    val versions = Keys.versionKey
    @JvmField
    val baseConfigUpdates = Keys.baseConfigUpdates
    /**
     * accountItems and mySectionsKey (below) are the same key under two names; a write through
     * either is seen through the other.
     */
    @JvmField
    val accountItems = Keys.mySectionsKey
    @JvmField
    val imagePath = Keys.LOGO_IMAGE_PATH
    @JvmField
    val disallowedCookiesKey = Keys.disallowedCookiesKey
    @JvmField
    val settingsTitle = Keys.trackingSettingsTitleKey
    @JvmField
    val hasTrackingCookiesSet = Keys.hasTrackingCookiesSet
    @JvmField
    val firstStartDoneFlag = Keys.FIRST_START_DONE_FLAG
    // Written by the development instance picker's apply and share buttons (prileno).
    @JvmField
    val usedLocaleKey = Keys.USED_LOCALE_KEY
    @JvmField
    val apiUrlKey = Keys.API_URL_KEY
    @JvmField
    val debugUrlPath = Keys.debugUrlPath
    /**
     * The key setStorefrontPass writes and getStorefrontPass reads, which falls back to a built-in
     * default.
     */
    @JvmField
    val storefrontPass = Keys.storefrontPass
    @JvmField
    val appUpdateDialogStartAppCounter = Keys.appUpdateDialogStartAppCounter
    /**
     * Alias for the "last_used_app_update_version" key; the Kotlin name differs from the Keys
     * property name.
     */
    @JvmField
    val lastUsedVersion = Keys.lastUsedAppUpdateVersion
    @JvmField
    val smallAppUpdateInformation = Keys.smallAppUpdateInformation
    @JvmField
    val showAppUpdateInformation = Keys.showAppUpdateInformation
    @JvmField
    val currentAppVersionFeatures = Keys.currentAppVersionFeatures
    @JvmField
    val rfidSearchConfig = Keys.rfidSearchConfig

    @JvmField
    val bscCustomerId = Keys.bscCustomerId
    @JvmField
    val bscFirstName = Keys.bscFirstName
    @JvmField
    val bscLastName = Keys.bscLastName
    @JvmField
    val bscValidityDate = Keys.bscValidityDate
    /**
     * A key field and the function appRatingDialogDisplayed() share this name. A property and a
     * function may coexist in Kotlin, so callers pick by call syntax.
     */
    @JvmField
    val appRatingDialogDisplayed = Keys.appRatingDialogDisplayed
    @JvmField
    val showBarcodeScannerInfo = Keys.showBarcodeScannerInfo

    /** This object, as the scanner reads the API URL through it (DataStorePreferences.instance.apiUrl). */
    val instance get() = this
    /**
     * Each access runs a fresh blocking read. JvmName is needed because the default getter
     * getApiUrl() would clash with the function getApiUrl() below.
     */
    val apiUrl: String
        @JvmName("apiUrl") get() = getApiUrl()
    // Read by the order list (return portal), the account tab (sections, logo) and the member card.
    @JvmField
    val HAS_RETOURE_PORTAL_KEY = Keys.HAS_RETOURE_PORTAL_KEY
    @JvmField
    val retoureUrlKey = Keys.RETOURE_URL_KEY
    @JvmField
    val customerGravatarUrl = Keys.customerGravatarUrl
    /**
     * Each read runs hasBscMemberShipForShop, that is, up to two blocking reads.
     */
    val hasBscAccess: Boolean
        get() = hasBscMemberShipForShop()
    @JvmField
    val mySectionsKey = Keys.mySectionsKey
    // The login state and the user's login name, as the logout clears them.
    @JvmField
    val loggedIn = Keys.settingsLoggedIn
    @JvmField
    val loggedInUser = Keys.loginName
    // The profile and tokens that clearUserData removes (clearUserDataAsync).
    @JvmField
    val userEmail = Keys.customerEmail
    @JvmField
    val deviceToken = Keys.deviceToken
    @JvmField
    val refreshToken = Keys.refreshToken
    /** A JSON value stored under key, read into type; null when nothing is stored. */
    fun readValue(key: Preferences.Key<String>, type: java.lang.reflect.Type): Any? =
        readValueBlocking(key, "").takeIf { it.isNotEmpty() }?.let { gson.fromJson<Any>(it, type) }
    /**
     * Passes false as the default to ReadBlockingAppRatingDisplayed inside a blocking IO call.
     */
    fun appRatingDialogDisplayed(): Boolean = runBlocking(Dispatchers.IO) { ReadBlockingAppRatingDisplayed.readValueBlocking(Keys.appRatingDialogDisplayed, false) }
    // An optional app update is pending while the start counter runs (the start-up resets it to 0 otherwise).
    fun appUpdateDialogStartAppCounter(): Boolean = runBlocking(Dispatchers.IO) { UpdateDialogCountReader(Keys.appUpdateDialogStartAppCounter, 0)() } > 0
    // The name the account settings show: the user's first and last name, stored with the user data.
    fun getUnavailableText(): String = (readValueBlocking(Keys.bscFirstName, "") + " " + readValueBlocking(Keys.bscLastName, "")).trim()
    // A club member's account settings get the club's border.
    fun hasCustomBackground(): Boolean = hasBscMemberShipForShop()
    // The user's access token, as the order list and the member card send it.
    fun getAuthToken(): String = getAccessToken()

    // The same keys in the getter form the start-up uses.
    fun getFirstStartDoneFlag() = Keys.FIRST_START_DONE_FLAG
    /**
     * These return key objects, not stored values; callers still read through readValueBlocking or
     * the store.
     */
    fun getTrackingCookiesFlag() = Keys.hasTrackingCookiesSet
    fun getUsedLocaleKey() = Keys.USED_LOCALE_KEY
    fun getDarkModeFlag() = Keys.darkModeEnabled

    /**
     * Generic over the key's type, so the default must match it, for example false for a Boolean
     * key. It blocks the caller until PreferenceReader returns.
     */
    @JvmStatic
    fun <T> readValueBlocking(key: Preferences.Key<T>, default: T): T = runBlocking(Dispatchers.IO) {
        PreferenceReader().readValueBlocking(key, default)
    }

    /** The stored value, or default while none is stored. */
    suspend fun <T> readValue(key: Preferences.Key<T>, default: T): T = PreferenceReader().readValueBlocking(key, default)

    /**
     * writeValueBlocking returns only after the edit finishes, so a getApiUrl call that follows
     * sees the new URL.
     */
    @JvmStatic
    fun setApiUrl(url: String) = writeValueBlocking(Keys.API_URL_KEY, url)

    @JvmStatic
    fun setStorefrontPass(pass: String) = writeValueBlocking(Keys.storefrontPass, pass)

    @JvmStatic
    fun setDebugUrlPath(url: String) = writeValueBlocking(Keys.debugUrlPath, url)

    /**
     * Serialises the holder with gson into navigationContent, replacing any earlier navigation in
     * full.
     */
    @JvmStatic
    fun saveNavigation(navigation: NavigationHolder) = writeValueBlocking(Keys.navigationContent, gson.toJson(navigation))

    @JvmStatic
    fun saveNavigationFavorites(favorites: NavigationFavoriteHolder) = writeValueBlocking(Keys.navigationFavoriteKey, gson.toJson(favorites))

    /** What the shop instance answers for the chosen locale or URL. */
    @JvmStatic
    fun saveInstance(locale: String, name: String?, bsc: Boolean, retourePortal: Boolean, retoureUrl: String?) {
        // Four or five separate edits rather than one transaction. A reader running between them
        // can see the new locale together with the previous instance flags.
        writeValueBlocking(Keys.USED_LOCALE_KEY, locale)
        writeValueBlocking(Keys.INSTANCE_NAME_KEY, name ?: "")
        writeValueBlocking(Keys.IS_BSC_SHOP_KEY, bsc)
        writeValueBlocking(Keys.HAS_RETOURE_PORTAL_KEY, retourePortal)
        // A null retoureUrl leaves the previously stored return URL in place instead of clearing
        // it.
        if (retoureUrl != null) {
            writeValueBlocking(Keys.RETOURE_URL_KEY, retoureUrl)
        }
    }

    @JvmStatic
    fun setAccessToken(token: String) = writeValueBlocking(Keys.deviceToken, token)

    /**
     * Default 0L, so an unset expiry looks like one long past.
     */
    @JvmStatic
    fun getDeviceTokenExpires(): Long = readValueBlocking(Keys.deviceTokenExpires, 0L)

    @JvmStatic
    fun setDeviceTokenExpires(millis: Long) = writeValueBlocking(Keys.deviceTokenExpires, millis)

    /** The stored device token expiry, or [default] when none is stored. */
    suspend fun deviceTokenExpires(default: Long): Long = AccessTokenValidityReader(Keys.deviceTokenExpires, default).read()

    /**
     * DataStore keeps no cache beside its current state: a finished write is what the next read
     * sees, so there is nothing to clear.
     */
    @JvmStatic
    fun clearCache() {}

    /** The font-logo flag (empFontLogoEnabled), false when unset. */
    @JvmStatic
    fun isFontLogoEnabled(): Boolean = readValueBlocking(Keys.empFontLogoEnabled, false)

    @JvmStatic
    fun getRefreshToken(): String = runBlocking(Dispatchers.IO) { readRefreshToken(Keys.refreshToken, "") }

    @JvmStatic
    fun setRefreshToken(token: String) = writeValueBlocking(Keys.refreshToken, token)

    /**
     * An empty refresh token, whether unset or read as "", counts as none.
     */
    @JvmStatic
    fun hasRefreshToken(): Boolean = getRefreshToken().isNotEmpty()

    /** Whether the user has seen the passkey information of the registration (unset: no). */
    fun hasPassedPasskeyRegistrationInfoScreen(): Boolean =
        readValueBlocking(booleanPreferencesKey("passedPasskeyRegistrationInfoScreen"), false)

    @JvmStatic
    fun setLoggedIn(loggedIn: Boolean) = writeValueBlocking(Keys.settingsLoggedIn, loggedIn)

    @JvmStatic
    fun setSaltedHash(hash: String) = writeValueBlocking(Keys.saltedHash, hash)

    @JvmStatic
    fun setSecFeatureValue(value: String) = writeValueBlocking(Keys.secFeatureValue, value)

    /**
     * Runs two edits in order: bscActive is set to false first, then FIRST_START_DONE_FLAG to
     * flag. A reader between them sees only the first.
     */
    @JvmStatic
    suspend fun writeFlagSuspend(flag: Boolean) {
        writeValueBlocking(Keys.bscActive, false)
        prefDataStore.edit { preferences ->
            preferences[Keys.FIRST_START_DONE_FLAG] = flag
        }
    }

    /**
     * A failure in the data flow is turned into "", so callers cannot tell a failed read from a
     * missing token.
     */
    @JvmStatic
    fun getAccessToken(): String {
        return runBlocking(Dispatchers.IO) {
            prefDataStore.data
                .stringFlow(Keys.deviceToken, "")
                .catch {
                    it.toString()
                    emit("")
                }.first()
        }
    }

    /**
     * Unlike getAccessToken there is no catch, so a read failure propagates out of runBlocking to
     * the caller. When no URL is stored a built-in default is returned.
     */
    @JvmStatic
    fun getApiUrl(): String {
        return runBlocking(Dispatchers.IO) {
            prefDataStore.data
                .stringFlow(Keys.API_URL_KEY, "https://www.shop.example")
                .first()
        }
    }

    @JvmStatic
    fun getBscFirstName(): String {
        return runBlocking(Dispatchers.IO) {
            prefDataStore.data
                .stringFlow(Keys.bscFirstName, "")
                .first()
        }
    }

    /**
     * T is inferred at the call site and Gson's result is cast to it unchecked, so a type argument
     * that does not match `type` fails only where the value is used. Malformed JSON throws from
     * Gson, and a read failure becomes "".
     */
    @JvmStatic
    fun <T> getContent(key: Preferences.Key<String>, type: Type): T? {
        val jsonValue = runBlocking(Dispatchers.IO) {
            prefDataStore.data
                .stringFlow(key, "")
                .catch {
                    it.toString()
                    emit("")
                }
                .first()
        }
        // An empty stored string, or a failed read, yields null rather than a decoded object.
        return if (jsonValue.isNotEmpty()) gson.fromJson<T>(jsonValue, type) else null
    }

    @JvmStatic
    fun getCookieTermsJson(): String {
        // The two terms are read in separate blocking calls, not from one snapshot.
        val analyseTerm = runBlocking(Dispatchers.IO) {
            prefDataStore.data
                .stringFlow(Keys.analyseCookieTerm, "")
                .first()
        }
        val markettingTerm = runBlocking(Dispatchers.IO) {
            prefDataStore.data
                .stringFlow(Keys.marketingCookieTerm, "")
                .first()
        }

        // Worked cases: analyse "a" and marketing "m" give ["a", "m"]; only marketing "m" gives
        // ["m"]; both empty give []. The comma is added only when the analyse term precedes the
        // marketing term.
        return ("[" + (if (analyseTerm.isNotEmpty()) "\"$analyseTerm\"" else "")
                + (if (markettingTerm.isNotEmpty()) (if (analyseTerm.isNotEmpty()) ", " else "") + "\"$markettingTerm\"" else "")
                + "]")
    }

    @JvmStatic
    fun getLogoImagePath(): String {
        return runBlocking(Dispatchers.IO) {
            prefDataStore.data
                .stringFlow(Keys.LOGO_IMAGE_PATH, "")
                .first()
        }
    }

    /** The keys the login writes: the login type (LARGE, GOOGLE, FACEBOOK) and the typed login name. */
    @JvmField
    val latestLoginType = Keys.latestLoginType

    @JvmField
    val loginName = Keys.loginName

    /**
     * Returns "" when no login has recorded a type.
     */
    @JvmStatic
    fun getLatestLoginType(): String {
        return runBlocking(Dispatchers.IO) {
            prefDataStore.data
                .stringFlow(Keys.latestLoginType, "")
                .first()
        }
    }

    @JvmStatic
    fun getNavigation(): NavigationHolder? {
        // The anonymous TypeToken subclass captures NavigationHolder as a reflect Type for
        // getContent.
        val type = object : TypeToken<NavigationHolder>() {}.type
        return getContent(Keys.navigationContent, type)
    }

    @JvmStatic
    fun getNavigationFavorites(): NavigationFavoriteHolder? {
        return getContent(Keys.navigationFavoriteKey, object : TypeToken<NavigationFavoriteHolder>() {}.type)
    }

    @JvmStatic
    fun getSaltedHash(): String {
        return runBlocking(Dispatchers.IO) {
            prefDataStore.data
                .stringFlow(Keys.saltedHash, "")
                .catch {
                    it.toString()
                    emit("")
                }.first()
        }
    }

    @JvmStatic
    fun getSecFeatureValue(): String {
        return runBlocking(Dispatchers.IO) {
            prefDataStore.data
                .stringFlow(Keys.secFeatureValue, "")
                .catch {
                    it.toString()
                    emit("")
                }.first()
        }
    }

    /**
     * The same built-in default is returned both when the pass is unset and when the read fails.
     */
    @JvmStatic
    fun getStorefrontPass(): String {
        return runBlocking(Dispatchers.IO) {
            prefDataStore.data
                .stringFlow(Keys.storefrontPass, "storefront:STOREFRONT_PASSWORD_PLACEHOLDER")
                .catch {
                    it.toString()
                    emit("storefront:STOREFRONT_PASSWORD_PLACEHOLDER")
                }.first()
        }
    }

    /**
     * The caller's default covers both an unset locale and a failed read.
     */
    @JvmStatic
    fun getUsedLocaleOrDefault(default: String): String {
        return runBlocking(Dispatchers.IO) {
            prefDataStore.data
                .stringFlow(Keys.USED_LOCALE_KEY, default)
                .catch {
                    it.toString()
                    emit(default)
                }.first()
        }
    }

    @JvmStatic
    fun isBscActive(): Boolean {
        return runBlocking(Dispatchers.IO) {
            getBooleanSuspend(Keys.bscActive, false)
        }
    }

    /**
     * Both flags must be true. && short-circuits, so bscActive is not read when the shop is not a
     * bsc shop. Because isShopBsc defaults to true, an unset shop flag with bscActive true counts
     * as membership.
     */
    @JvmStatic
    fun hasBscMemberShipForShop(): Boolean {
        return runBlocking(Dispatchers.IO) {
            isShopBsc()
                    && isBscActive()
        }
    }

    /**
     * Push counts as enabled until a value is stored.
     */
    @JvmStatic
    fun isPushEnabled(): Boolean {
        return runBlocking(Dispatchers.IO) {
            getBooleanSuspend(Keys.pushEnabled, true)
        }
    }

    @JvmStatic
    fun isTrackingCookiesSet(): Boolean {
        return runBlocking(Dispatchers.IO) {
            getBooleanSuspend(Keys.hasTrackingCookiesSet, false)
        }
    }

    /**
     * Defaults to true while unset, which hasBscMemberShipForShop depends on.
     */
    @JvmStatic
    fun isShopBsc(): Boolean {
        return runBlocking(Dispatchers.IO) {
            getBooleanSuspend(Keys.IS_BSC_SHOP_KEY, true)
        }
    }

    @JvmStatic
    fun isDarkModeEnabled(): Boolean {
        return runBlocking(Dispatchers.IO) {
            getBooleanSuspend(Keys.darkModeEnabled, false)
        }
    }

    @JvmStatic
    fun isLoggedIn(): Boolean {
        return runBlocking(Dispatchers.IO) {
            getBooleanSuspend(Keys.settingsLoggedIn, false)
        }
    }

    /**
     * Returns (analyse accepted, marketing accepted). A null item leaves its stored term unchanged
     * and reports false. A selected item clears its term; an unselected one stores its key, or a
     * fallback name when the key is null. The remaining terms are then sent as a cookie for the
     * API URL.
     */
    @JvmStatic
    fun saveCookieSettings(analyse: CookieItem?, marketting: CookieItem?): Pair<Boolean, Boolean> {
        var isAnyAnalyse = false
        var isAnyMarkerter = false
        if (analyse != null) {
            if (analyse.selected) {
                isAnyAnalyse = true
                writeValueBlocking(Keys.analyseCookieTerm, "")
            } else {
                writeValueBlocking(
                    Keys.analyseCookieTerm,
                    if (analyse.key != null) analyse.key else "analyse_cookies"
                )
            }
        }
        if (marketting != null) {
            if (marketting.selected.not()) {
                writeValueBlocking(
                    Keys.marketingCookieTerm,
                    if (marketting.key != null) marketting.key else "marketing_cookies"
                )
            } else {
                isAnyMarkerter = true
                writeValueBlocking(Keys.marketingCookieTerm, "")
            }
        }
        // URLEncoder uses form encoding, which turns spaces into "+". Example: ["analyse_cookies"]
        // encodes to %5B%22analyse_cookies%22%5D.
        val jsonValue = URLEncoder.encode(getCookieTermsJson(), StandardCharsets.UTF_8.name())
        // Turns form-encoded spaces into %20. For ["a", "m"] the ", " between the terms becomes
        // %2C%20 rather than %2C+.
        val JSON_VALUE = jsonValue.replace("+", "%20")
        // The cookie's name comes from the store, so it can be changed without changing this code.
        val DISALLOWED_COOKIES: String = runBlocking(Dispatchers.IO) {
            prefDataStore.data
                .stringFlow(Keys.disallowedCookiesKey, "disallowed_cookies")
                .first()
        }
        Handler(Looper.getMainLooper())
        val cookieManager = CookieManager.getInstance()
        // The cookie string has the form name=value; and is set for getApiUrl(), read again at
        // this point. CookieManager reports the result to the callback asynchronously.
        cookieManager.setCookie(getApiUrl(), DISALLOWED_COOKIES + "=" + JSON_VALUE + ";",
                ValueCallback<Boolean> { JSON_VALUE.toString() })

        return Pair(isAnyAnalyse, isAnyMarkerter)
    }

    /**
     * Every call is its own edit transaction, so successive calls are not atomic as a group.
     */
    private suspend fun <T> writeValue(key: Preferences.Key<T>, value: T) {
        prefDataStore.edit { preferences ->
            preferences[key] = value
        }
    }

    /**
     * Returns once the edit has completed, so a read that follows sees the value.
     */
    @JvmStatic
    fun <T> writeValueBlocking(key: Preferences.Key<T>, value: T) {
        runBlocking(Dispatchers.IO) {
            writeValue(key, value)
        }
    }

    /**
     * Seven separate edits, not one transaction. The validity date is stored as text in the short
     * date style of the default locale at save time, so the stored string changes with the device
     * locale.
     */
    @JvmStatic
    suspend fun saveUserData(user: Customer, isBscActive: Boolean, validity: EmpDate) {
        writeValue(Keys.bscCustomerId, user.customerId)
        writeValue(Keys.bscFirstName, user.firstName)
        writeValue(Keys.bscLastName, user.lastName)
        writeValue(Keys.bscActive, isBscActive)
        writeValue(Keys.bscValidityDate, DateTimeFormat.shortDate().withLocale(Locale.getDefault())
            .print(validity.date))

        writeValue(Keys.customerEmail, user.email)
        writeValue(Keys.customerGravatarUrl, user.gravatarUrl)
    }

    /**
     * Reads the key's current value once, or the default while unset.
     */
    private suspend fun getBooleanSuspend(key: Preferences.Key<Boolean>, default: Boolean): Boolean {
        return prefDataStore.data.booleanFlow(key, default).first()
    }

    /**
     * An unset key and a stored value equal to the default map to the same result.
     */
    private fun Flow<Preferences>.stringFlow(key: Preferences.Key<String>, default: String): Flow<String> {
        return map { preferences -> preferences[key] ?: default }
    }

    private fun Flow<Preferences>.booleanFlow(key: Preferences.Key<Boolean>, default: Boolean): Flow<Boolean> {
        return map { preferences -> preferences[key] ?: default }
    }


    // Main screen
    /** The shop's web address from the stored app data (BaseConfig secureUrl, else shopUrl); "" before the app data came. */
    @JvmStatic
    fun getBaseUrl(): String {
        // Gson decodes into BaseConfigHolder; a missing entry or null configs make the result "".
        val configs = getContent<BaseConfigHolder>(Keys.baseConfigUpdates, BaseConfigHolder::class.java)?.configs
        // secureUrl wins when it is non-empty; an empty secureUrl with shopUrl set gives shopUrl;
        // with neither set the result is "".
        return configs?.secureUrl?.takeIf { it.isNotEmpty() } ?: configs?.shopUrl ?: ""
    }

    @JvmField
    val serviceButtonVisibilityKey = Keys.serviceButtonVisibilityKey

    /**
     * Blocks the caller until BlockingPrefReader returns the value or the default.
     */
    @JvmStatic
    fun getString(key: Preferences.Key<String>, default: String): String = runBlocking(Dispatchers.IO) { BlockingPrefReader.readValueBlocking(key, default) }

    @JvmField
    val empFontLogoName = Keys.empFontLogoName
    @JvmField
    val empFontLogoEnabled = Keys.empFontLogoEnabled

    /** The shop's short name from the stored app data, the text the header shows in the logo font. */
    @JvmStatic
    fun headerLogoText(): String =
        getContent<BaseConfigHolder>(Keys.baseConfigUpdates, BaseConfigHolder::class.java)?.configs?.shopnameShort ?: ""

    // Shop switch
    /** The foreign-country shop link the user switched shops for (ResultCallback kind 0). */
    @JvmField
    val shopSwitchDeepLinkUrlKey = Keys.shopSwitchDeepLinkUrlKey

    // Coupons
    /** The stored access token that the coupon details request sends as its bearer. */
    @JvmStatic
    fun getAuthHeader(): String = getAccessToken()

    /** The same token as a property (the member card reads it so); its JVM getter is renamed beside getAuthHeader(). */
    val authHeader: String
        @JvmName("authHeaderValue") get() = getAccessToken()

    /** A locale's language and country ("de_DE" of "de_DE_#Latn"), the part a date format needs. */
    @JvmStatic
    fun normalizeLocale(locale: String): String = locale.split("_").take(2).joinToString("_")

    /**
     * Declared here rather than in Keys; any other key named "demomode" with a Boolean type points
     * at the same entry.
     */
    @JvmField
    val demoModeKey = booleanPreferencesKey("demomode")
    @JvmField
    val COUPON_POOL_OVERLAY_SHOWN_KEY = Keys.voucherExplainOverlayShown

    // Settings
    /** The settings' vibration switch (read with HapticFeedbackReader, on while unset). */
    @JvmField
    val vibrationOn = Keys.vibrationOn
    @JvmField
    val ANALYSE_COOKIES_KEY = Keys.analyseCookieTerm
    @JvmField
    val MARKETING_COOKIES_KEY = Keys.marketingCookieTerm

    /** The favourites SettingsCallback stores (kind 1). */
    @JvmField
    val navigationFavoriteKey = Keys.navigationFavoriteKey

    /**
     * Same result as appRatingDialogDisplayed(), exposed under an is-prefixed name.
     */
    @JvmStatic
    fun isAppRatingDialogDisplayed(): Boolean = appRatingDialogDisplayed()
}
