/*
 * Drives the app's start-up screen under Robolectric against the shared test shop server and
 * checks which screen it opens next. The @Before method resets the persisted preferences to a
 * first start and makes the shadowed ConnectivityManager report Wi-Fi with internet; a test can
 * then call onboardingDone to mark the onboarding finished. start() launches the activity from a
 * launcher intent and records its controller, so the @After method can tear every started screen
 * down. Asynchronous steps go through await, whose blocks return null until the awaited state
 * exists. The next launched activity is read from the Robolectric shadow.
 */
package de.syritia.blaetterkatalog.customer.emp.startup

import app.api.await
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import androidx.fragment.app.Fragment
import app.api.ShopApiTest
import app.datastore2.DataStorePreferences
import app.datastore2.SessionManager
import app.onboarding.LocaleFragment
import app.onboarding.LocalePromptFragment
import app.onboarding.OnboardingFragment
import app.onboarding.PrivacyFragment
import app.onboarding.WelcomeFragment
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.ErrorActivity
import de.syritia.blaetterkatalog.customer.emp.activity.MainActivity
import de.syritia.blaetterkatalog.customer.emp.activity.MaintenanceActivity
import app.feature.FeatureDetailFragment
import app.ui.click.CustomDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The start as a user makes it: the launcher intent, the onboarding pages, then the shop. */
@RunWith(RobolectricTestRunner::class)
class StartUpFlowTest {
    private val server = ShopApiTest.shopServer

    @Before
    fun onlineWithTheShopServer() {
        // Both the stored API URL and the session settings must point at the server, with locale
        // de_DE, before any start-up screen is built.
        DataStorePreferences.setApiUrl(server.baseUrl())
        SessionManager.getInstance().updateSettings("de_DE", server.baseUrl(), null, false, false, null)
        // a first start: no locale, no consent, onboarding not done (the store outlives each test)
        DataStorePreferences.writeValueBlocking(DataStorePreferences.getUsedLocaleKey(), "")
        DataStorePreferences.writeValueBlocking(DataStorePreferences.firstStartDoneFlag, false)
        DataStorePreferences.writeValueBlocking(DataStorePreferences.hasTrackingCookiesSet, false)
        // A last used version of 0.0.0 against the server's 25.46.1 makes the start treat this as
        // a new release, which is why the first-start tests must dismiss the "what's new" pages.
        // The first test then expects "25.46" to be stored, the value onboardingDone writes.
        DataStorePreferences.writeValueBlocking(DataStorePreferences.lastUsedVersion, "0.0.0")
        DataStorePreferences.writeValueBlocking(DataStorePreferences.appUpdateDialogStartAppCounter, 0)
        server.setAppVersion("25.46.1", "25.46.1")
        online(true)
    }

    /**
     * Offline sets capabilities with no capability at all, so the active network reports no
     * internet. Online adds INTERNET over a Wi-Fi transport. Each call replaces what the previous
     * call set.
     */
    private fun online(on: Boolean) {
        val context = RuntimeEnvironment.getApplication()
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = ShadowNetworkCapabilities.newInstance()
        if (!on) {
            shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
            return
        }
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
    }

    /**
     * The explicit class name makes the intent resolve to StartUpActivity without a manifest
     * lookup. MAIN plus LAUNCHER is what a launcher icon sends.
     */
    private fun launcherIntent() = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setClassName(RuntimeEnvironment.getApplication(), StartUpActivity::class.java.name)

    /**
     * Waits for a child page of type F whose view has been created, so that the following click
     * can find its buttons. The simple class name labels the wait.
     */
    private inline fun <reified F : Fragment> OnboardingFragment.page(): F =
        await(F::class.java.simpleName) { childFragmentManager.fragments.filterIsInstance<F>().firstOrNull { it.view != null } }

    /**
     * performClick returns false when no click listener ran, so a button that is wired to nothing
     * fails the test here. A missing id fails on the !!.
     */
    private fun Fragment.click(id: Int) = assertTrue(requireView().findViewById<View>(id)!!.performClick())

    /** A start after the onboarding: locale, consent and the current release's notes already seen. */
    private fun onboardingDone() {
        DataStorePreferences.writeValueBlocking(DataStorePreferences.getUsedLocaleKey(), "de_DE")
        DataStorePreferences.writeValueBlocking(DataStorePreferences.firstStartDoneFlag, true)
        DataStorePreferences.writeValueBlocking(DataStorePreferences.hasTrackingCookiesSet, true)
        DataStorePreferences.writeValueBlocking(DataStorePreferences.lastUsedVersion, "25.46")
    }

    private val started = ArrayList<ActivityController<StartUpActivity>>()

    /**
     * setup() drives the activity through create, start, post-create and resume, so the start-up
     * logic has begun by the time the activity is returned.
     */
    private fun start(): StartUpActivity =
        Robolectric.buildActivity(StartUpActivity::class.java, launcherIntent()).also { started.add(it) }.setup().get()

    /** A process has one start-up screen at a time: close this test's, so they stop listening to the network. */
    @After
    fun closeTheStartUpScreens() {
        // Pause, stop and destroy are called in lifecycle order; clearing the list keeps a second
        // call from destroying them again.
        started.forEach { it.pause().stop().destroy() }
        started.clear()
    }

    /**
     * nextStartedActivity removes the intent it returns from the shadow's queue, so each call
     * consumes one launch. It is null until the activity starts something, which is why this
     * waits.
     */
    private fun StartUpActivity.next(): Intent = await("next screen") { shadowOf(this).nextStartedActivity }

    /** The "what's new" pages of a new release: the dismiss button of the first page. */
    private fun StartUpActivity.dismissWhatsNew() {
        // The release-notes pager is looked up by its fragment tag, and the wait lasts until the
        // start-up flow has added it.
        val pager = await("what's new") { supportFragmentManager.findFragmentByTag("updateInformation") }
        val page = await("feature page") { pager.childFragmentManager.fragments.filterIsInstance<FeatureDetailFragment>().firstOrNull { it.view != null } }
        page.dismissButton.performClick()
    }

    @Test
    fun firstStartWalksTheOnboardingThenOpensTheShop() {
        val activity = start()
        // The cast fails the test at once if no onboarding wizard was shown.
        val onboarding = activity.supportFragmentManager.findFragmentByTag("welcomeWizard") as OnboardingFragment
        onboarding.page<WelcomeFragment>().click(R.id.button)
        val privacy = onboarding.page<PrivacyFragment>()
        // The privacy texts come from the server; agreeing before they are loaded would test a
        // different state.
        await("privacy texts") { privacy.privacyInfo }
        // a user with dark mode on accepts too (the store outlives each test: it goes off again)
        DataStorePreferences.writeValueBlocking(DataStorePreferences.getDarkModeFlag(), true)
        privacy.click(R.id.agreement)
        DataStorePreferences.writeValueBlocking(DataStorePreferences.getDarkModeFlag(), false)
        // Agreeing is what stores the tracking-cookie choice.
        assertTrue(DataStorePreferences.isTrackingCookiesSet())
        onboarding.page<LocaleFragment>().click(R.id.next_button)
        onboarding.page<LocalePromptFragment>().click(R.id.confirm_button)

        // a new release: its notes first, then the shop
        activity.dismissWhatsNew()
        // This call must come after the release notes are dismissed, because the shop opens only
        // then.
        val next = activity.next()
        assertEquals(MainActivity::class.java.name, next.component?.className)
        assertTrue(next.getBooleanExtra("NormalStart", false))
        assertEquals(true, DataStorePreferences.readValueBlocking(DataStorePreferences.firstStartDoneFlag, false))
        // The base config fetched during start-up is persisted, and "secureUrl" is one of its
        // keys.
        assertTrue(DataStorePreferences.readValueBlocking(DataStorePreferences.baseConfigUpdates, "").contains("secureUrl"))
        assertEquals("25.46", DataStorePreferences.readValueBlocking(DataStorePreferences.lastUsedVersion, ""))
        // translate returns the key itself until the translations have arrived, so the wait ends
        // once "Password" comes back translated.
        await("translations") { activity.settingsManager!!.translate("Password").takeIf { it != "Password" } }
    }

    @Test
    fun firstStartWithDenyAllAndSkipDeniesTrackingAndStillOpensTheShop() {
        val activity = start()
        val onboarding = activity.supportFragmentManager.findFragmentByTag("welcomeWizard") as OnboardingFragment
        onboarding.page<WelcomeFragment>().click(R.id.button)
        val privacy = onboarding.page<PrivacyFragment>()
        await("privacy texts") { privacy.privacyInfo }
        // the Settings button opens the cookie settings with the privacy texts
        privacy.click(R.id.settings)
        // The Settings button starts the cookie settings screen and hands it the same privacy info
        // as a parcelable extra.
        val cookies = activity.next()
        assertEquals("de.syritia.blaetterkatalog.customer.emp.activity.CookieSettingsActivity", cookies.component?.className)
        assertEquals(privacy.privacyInfo, cookies.getParcelableExtra<android.os.Parcelable>("cookieSettingsData"))
        privacy.click(R.id.deny_all)
        // Denying all records the cookie terms; their stored JSON must name the key of the third
        // privacy item (index 2).
        assertTrue(DataStorePreferences.getCookieTermsJson().contains(privacy.privacyInfo!!.items[2].key!!))
        // the refusal reaches analytics as the web shop's disallowed cookies reach its tracking
        val consent = FirebaseAnalytics.getInstance(activity).consent
        assertEquals(FirebaseAnalytics.ConsentStatus.DENIED, consent[FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE])
        assertEquals(FirebaseAnalytics.ConsentStatus.DENIED, consent[FirebaseAnalytics.ConsentType.AD_STORAGE])
        onboarding.page<LocaleFragment>().click(R.id.next_button)
        onboarding.page<LocalePromptFragment>().click(R.id.skip_button)
        activity.dismissWhatsNew()
        assertEquals(MainActivity::class.java.name, activity.next().component?.className)
        // Denying still counts as a choice made, so the flag reads true here just as after
        // agreeing.
        assertTrue(DataStorePreferences.isTrackingCookiesSet())
    }

    @Test
    fun laterStartSkipsTheOnboarding() {
        onboardingDone()
        // with the font-logo flag set, the start-up also asks for the RFID search config
        DataStorePreferences.writeValueBlocking(DataStorePreferences.empFontLogoEnabled, true)
        val activity = start()
        // With the onboarding finished, no wizard fragment is added, and the shop opens directly.
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag("welcomeWizard"))
        assertEquals(MainActivity::class.java.name, activity.next().component?.className)
        // An empty stored config becomes null, so the wait continues until the config is written.
        val rfid = await("RFID config") { DataStorePreferences.readValueBlocking(DataStorePreferences.rfidSearchConfig, "").ifEmpty { null } }
        // The config string is the assertion message, so a failure shows what was stored.
        assertTrue(rfid, rfid.contains("\"locale\":\"de_DE\"") && rfid.contains("/de/search?rfid"))
        // The flag is turned off by hand because the store outlives each test.
        DataStorePreferences.writeValueBlocking(DataStorePreferences.empFontLogoEnabled, false)
    }

    @Test
    fun offlineShowsTheErrorScreenAndItsRetryContinuesOnceOnline() {
        onboardingDone()
        online(false)
        val activity = start()
        // With no internet, the first screen started is the error screen.
        val error = activity.next()
        assertEquals(ErrorActivity::class.java.name, error.component?.className)
        online(true)
        // the error screen closes itself with 500 when the network is back
        shadowOf(activity).receiveResult(error, 500, null)
        assertEquals(MainActivity::class.java.name, activity.next().component?.className)
    }

    @Test
    fun serverErrorsShowTheMaintenanceOrTheErrorScreen() {
        onboardingDone()
        // A 500 answer to the next request sends the start to the maintenance screen.
        server.failNextWith(500)
        assertEquals(MaintenanceActivity::class.java.name, start().next().component?.className)
        // the maintenance start is left, so only the next start asks the server
        closeTheStartUpScreens()
        // A 400 carrying error code 10404 instead gives the error screen, which receives the key
        // "ERROR:10404".
        server.failNextWith(400, 10404)
        val error = start().next()
        assertEquals(ErrorActivity::class.java.name, error.component?.className)
        assertEquals("ERROR:10404", error.getStringExtra("errorMessageKey"))
    }

    @Test
    fun anOutdatedAppMustUpdateAndANewerVersionIsOffered() {
        onboardingDone()
        // With both versions at 26.0.0, the dialog offers no way out. Changing only the second
        // value to 25.0.0 below turns it into the optional offer.
        server.setAppVersion("26.0.0", "26.0.0")
        val forced = start()
        val dialog = await("forced update") { forced.supportFragmentManager.fragments.filterIsInstance<CustomDialogFragment>().firstOrNull { it.view != null } }
        // A forced update must not be dismissible by back or an outside tap.
        assertFalse(dialog.isCancelable)
        // the forced one offers no later
        assertEquals(View.GONE, dialog.requireView().findViewById<View>(R.id.leftButton)!!.visibility)
        // While the update dialog shows, the start-up starts no other activity.
        assertEquals(null, shadowOf(forced).nextStartedActivity)

        server.setAppVersion("26.0.0", "25.0.0")
        val optional = start()
        val offer = await("optional update") { optional.supportFragmentManager.fragments.filterIsInstance<CustomDialogFragment>().firstOrNull { it.view != null } }
        // the optional one can be put off, and tells of a new version, not an outdated one
        assertEquals(View.VISIBLE, offer.requireView().findViewById<View>(R.id.leftButton)!!.visibility)
        // The forced dialog's message must differ from the optional offer's message.
        assertNotEquals(dialog.binding!!.customDialogMessage.text.toString(), offer.binding!!.customDialogMessage.text.toString())
        assertEquals(null, shadowOf(optional).nextStartedActivity)
    }
}
