/*
 * Shared helpers for the Robolectric tests. await drives the main looper until a supplier returns
 * non-null. loadTheShop repeats the start-up steps against a test server: providers, translator,
 * Remote Config defaults, API URL, device token and app data. startTheMainScreen then launches
 * MainActivity from the intent the start-up records. Further extensions reach into screens: the
 * main screen's web fragment, the login activity's current fragment and result code, and a web
 * view client's answer for a link. closeTheTranslations undoes the process-wide translator and
 * database between tests.
 */
package app.api

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import app.datastore2.AppActions
import de.syritia.blaetterkatalog.customer.emp.activity.LoginActivity
import de.syritia.blaetterkatalog.customer.emp.activity.MainActivity
import de.syritia.blaetterkatalog.customer.emp.fragments.BrowserFragment
import org.robolectric.Shadows
import app.datastore2.DataStorePreferences
import app.datastore2.SessionManager
import app.datastore2.Translator
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.utils.database.TranslationDB
import io.reactivex.rxjava3.functions.Consumer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import shopserver.ShopServer

/** Runs the main looper until [result] gives a value (an answer of the server stand-in, a screen), for at most ten seconds. */
fun <T> await(what: String, result: () -> T?): T {
    // Wall-clock deadline. Each round idles the main looper so posted work and delivered callbacks
    // run, checks the result, then sleeps 10 ms to let background threads progress. A null result
    // keeps it waiting, and after ten seconds it throws an AssertionError naming what.
    val deadline = System.currentTimeMillis() + 10_000
    while (System.currentTimeMillis() < deadline) {
        ShadowLooper.idleMainLooper()
        result()?.let { return it }
        Thread.sleep(10)
    }
    throw AssertionError("no $what")
}

/**
 * What the start-up does before the main screen, against [server]: the shared translator, the Remote
 * Config defaults, the shop's API URL, a device token and the app data; gives the screen that loaded it.
 */
fun loadTheShop(server: ShopServer): FragmentActivity {
    // the Facebook SDK starts with the app through its init provider (the manifest's; Robolectric starts none)
    Robolectric.buildContentProvider(com.facebook.internal.FacebookInitProvider::class.java).create()
    // Creates the shared translator with the application; closeTheTranslations drops this instance
    // again.
    Translator.getInstance(RuntimeEnvironment.getApplication())
    FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults)
    DataStorePreferences.setApiUrl(server.baseUrl().removeSuffix("/"))
    val session = SessionManager.getInstance()
    session.updateSettings("de_DE", server.baseUrl().removeSuffix("/"), null, false, false, null)
    // Fetches the device token synchronously, before the app data is requested.
    session.refreshAuthBlocking()
    val startUp = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    var loaded: Any? = null
    // The success consumer stores the result, which the await below polls for; the error consumer
    // throws with the error's text.
    session.getShopData("de_DE", startUp).load(Consumer { loaded = it }, Consumer { throw AssertionError(it.toString()) })
    await("app data") { loaded }
    return startUp
}

/** The main screen as the start-up opens it once the shop is loaded (AppActions.startMainActivity). */
fun openTheMainScreen(server: ShopServer): MainActivity = startTheMainScreen(loadTheShop(server))

/** The main screen as [startUp] opens it (AppActions.startMainActivity), the shop being loaded already. */
fun startTheMainScreen(startUp: FragmentActivity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()): MainActivity {
    // startMainActivity records the intent on the start-up's shadow; that intent builds and sets
    // up MainActivity, and the looper is drained so its first fragments are attached.
    AppActions.startMainActivity(startUp, false, null)
    val main = Robolectric.buildActivity(MainActivity::class.java, Shadows.shadowOf(startUp).nextStartedActivity).setup().get()
    ShadowLooper.idleMainLooper()
    return main
}

/** The web shop fragment the main screen shows. */
fun MainActivity.browser(): BrowserFragment {
    val host = supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main) as NavHostFragment
    // Idling first lets pending fragment transactions settle, so the primary navigation fragment
    // is the current one; the cast fails if that destination is not the browser.
    ShadowLooper.idleMainLooper()
    return host.childFragmentManager.primaryNavigationFragment as BrowserFragment
}

/** Closes the translations' database and forgets the shared translator (each test opens its own). */
fun closeTheTranslations() {
    // Both singletons are cleared, so the next getInstance creates a new translator and database
    // instead of reusing closed ones.
    TranslationDB.instance?.close()
    TranslationDB.instance = null
    Translator.instance = null
}

/** What the web view's client answers for a link tapped on its page: true = the app took it. */
fun WebView.offerLink(url: String): Boolean {
    // A minimal GET request for the main frame with a user gesture and no headers, as for a tapped
    // link; the shadow gives back the client set on the web view.
    val request = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }
    return Shadows.shadowOf(this).webViewClient.shouldOverrideUrlLoading(this, request)
}

/** The login screen LoginActivity shows now. */
fun LoginActivity.screen(): Fragment {
    val host = supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_login) as NavHostFragment
    ShadowLooper.idleMainLooper()
    return host.childFragmentManager.primaryNavigationFragment!!
}

/** The result code LoginActivity finishes with. */
fun LoginActivity.result(): Int = await("login result") { takeIf { it.isFinishing } }.let { Shadows.shadowOf(it).resultCode }
