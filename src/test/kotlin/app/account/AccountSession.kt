/*
 * loadTheShop comes first. It points the API at the test server and switches the session's
 * translator to this test's database. It then updates the settings, refreshes auth and loads the
 * app data. signIn logs a user in and reloads the app data under that user's token; openAccountTab
 * and the extension functions drive the screens. close undoes the login and restores the
 * translation DAO that loadTheShop saved, so it must follow loadTheShop in the same test.
 */
package app.account

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import app.api.ShopApiTest
import app.datastore2.DataStorePreferences
import app.datastore2.SessionManager
import app.datastore2.Translator
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.activity.MainActivity
import de.syritia.blaetterkatalog.customer.emp.fragments.MyEmpFragment
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.RemoteUserAuthBody
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.RemoteAccount
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.UserAuthResponse
import de.syritia.blaetterkatalog.customer.emp.utils.database.TranslationDB
import io.reactivex.rxjava3.functions.Consumer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import shopserver.ShopServer

/**
 * The account tests' start: the app pointed at the shop server stand-in with its app data loaded
 * as the start-up does, a user signed in through the app's own login request (the oAuth grant with
 * the stand-in identity provider's token, stored as the app stores a login), and the main screen
 * opened from the start-up on its account tab.
 */
object AccountSession {
    /**
     * Shared with ShopApiTest, so every test class talks to one server.
     */
    val server: ShopServer get() = ShopApiTest.shopServer

    fun loadTheShop() {
        // the Facebook SDK starts with the app through its init provider (the manifest's; Robolectric starts none)
        Robolectric.buildContentProvider(com.facebook.internal.FacebookInitProvider::class.java).create()
        // This test's translator; its DAO is the one the session is switched to below.
        val translator = Translator.getInstance(RuntimeEnvironment.getApplication())
        // The trailing slash is dropped before storing: a base ending in "/api/" is stored ending
        // in "/api".
        DataStorePreferences.setApiUrl(server.baseUrl().removeSuffix("/"))
        val session = SessionManager.getInstance()
        // The session keeps the translator it met first in this process: it stores into this test's database.
        sessionDao = session.translator.translationDao
        session.translator.translationDao = translator.translationDao
        // Points the static Translator at the session's translator, so both names reach the same
        // object.
        Translator.instance = session.translator
        // Stored before updateSettings and getShopData, which are given the same de_DE locale.
        DataStorePreferences.writeValueBlocking(DataStorePreferences.getUsedLocaleKey(), "de_DE")
        // Here the slash is kept, so the returns URL is the server's base followed directly by
        // "returns".
        session.updateSettings("de_DE", server.baseUrl().removeSuffix("/"), null, true, true, server.baseUrl() + "returns")
        // Done before loadAppData, which loads for whatever token is current.
        session.refreshAuthBlocking()
        loadAppData()
    }

    /** The app data (translations, account sections) as the start-up loads it, for the current token. */
    fun loadAppData() {
        // A bare activity, set up through the lifecycle, to pass as the load's owner.
        val starter = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var loaded: Any? = null
        // Any load error fails the test with an AssertionError that carries the error.
        SessionManager.getInstance().getShopData("de_DE", starter).load(Consumer { loaded = it }, Consumer { throw AssertionError(it.toString()) })
        // Waits, through app.api.await, until the success consumer has set loaded.
        await("app data") { loaded }
        // Translations count as loaded once a known key no longer translates to itself:
        // ORDER_LIST_URL must give anything but "ORDER_LIST_URL".
        await("translations") { Translator.instance!!.translate("ORDER_LIST_URL").takeIf { it != "ORDER_LIST_URL" } }
    }

    fun signIn(email: String, firstName: String, lastName: String) {
        val session = SessionManager.getInstance()
        // An oAuth grant with provider GooglePlus and the ID token that ShopServer.fakeIdToken
        // makes for this user's details.
        val body = RemoteUserAuthBody().apply {
            grant_type = "oAuth"
            remoteAccount = RemoteAccount().apply {
                setoAuthProviderID("GooglePlus")
                googleIDToken = ShopServer.fakeIdToken("google", email, firstName, lastName)
            }
        }
        // Takes the first response. A missing body or data that is not a UserAuthResponse throws
        // and fails the test.
        val auth = session.apiHolder.api.authorizeRemoteUser(body).blockingFirst().body()!!.data as UserAuthResponse
        // Records the login type as GOOGLE, matching the provider in the body.
        DataStorePreferences.writeValueBlocking(stringPreferencesKey("latestLoginType"), "GOOGLE")
        session.saveAuthData(auth.access_token, auth.refresh_token, auth.salted_hash, auth.deviceId, auth.expires_in)
        // Stores the email as the logged-in user.
        DataStorePreferences.writeValueBlocking(DataStorePreferences.loggedInUser, email)
        // Reloaded so the app data is fetched with the user's token, not the earlier one.
        loadAppData()
    }

    /**
     * The DAO the session had before loadTheShop swapped it. close puts it back, and it is null
     * until loadTheShop runs.
     */
    private var sessionDao: de.syritia.blaetterkatalog.customer.emp.utils.database.TranslationDao? = null

    /** Signs out as the app does and gives the session back its translations, for the tests that follow. */
    fun close() {
        val session = SessionManager.getInstance()
        // The callback is empty; idling the main looper next runs whatever is queued there by
        // then.
        session.clearUserData(true) {}
        ShadowLooper.idleMainLooper()
        // the user's refresh token goes too: the next test starts with a device token
        DataStorePreferences.setRefreshToken("")
        // Restores the DAO saved in loadTheShop; translationDao becomes null if loadTheShop never
        // ran.
        session.translator.translationDao = sessionDao
        // Closes and forgets this test's database and translator, so the next test builds fresh
        // ones.
        TranslationDB.instance?.close()
        TranslationDB.instance = null
        Translator.instance = null
    }

    /**
     * A shortcut to app.api.await for code that uses this object.
     */
    fun <T> await(what: String, result: () -> T?): T = app.api.await(what, result)

    /** The main screen as the start-up opens it, on its account tab. */
    fun openAccountTab(): MainActivity {
        val main = app.api.startTheMainScreen()
        // Selecting the tab item goes through the bottom navigation as a tap would; the idle that
        // follows lets the navigation finish.
        main.binding!!.bottomNavigationView.selectedItemId = R.id.myEmpFragment
        ShadowLooper.idleMainLooper()
        return main
    }

    fun MainActivity.screen(): Fragment {
        val host = supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main) as NavHostFragment
        // Idles before reading, so a navigation still queued has already replaced the primary
        // fragment.
        ShadowLooper.idleMainLooper()
        // The host's primary navigation fragment is the current destination; the assertion fails
        // the test if there is none.
        return host.childFragmentManager.primaryNavigationFragment!!
    }

    fun MainActivity.nextStarted(): Intent? = shadowOf(this).nextStartedActivity

    /** The row of an account tab list that shows [text], the list laid out as on a phone. */
    fun MyEmpFragment.row(list: Int, text: String): View {
        val recycler = requireView().findViewById<RecyclerView>(list)!!
        // Measures and lays out the list at 1000 by 4000 pixels so that it has children. Only rows
        // that fit in that height can be found.
        recycler.measure(0, 0)
        recycler.layout(0, 0, 1000, 4000)
        // Every child is cast to TextView, so any other row type throws. first throws
        // NoSuchElementException when no row shows the text.
        return (0 until recycler.childCount).map(recycler::getChildAt).first { (it as TextView).text == text }
    }
}
