package de.syritia.blaetterkatalog.customer.emp.startup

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
import de.syritia.blaetterkatalog.customer.emp.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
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
        DataStorePreferences.setApiUrl(server.baseUrl())
        SessionManager.getInstance().updateSettings("de_DE", server.baseUrl(), null, false, false, null)
        // a first start: no locale, no consent, onboarding not done (the store outlives each test)
        DataStorePreferences.writeValueBlocking(DataStorePreferences.getUsedLocaleKey(), "")
        DataStorePreferences.writeValueBlocking(DataStorePreferences.firstStartDoneFlag, false)
        DataStorePreferences.writeValueBlocking(DataStorePreferences.hasTrackingCookiesSet, false)
        val context = RuntimeEnvironment.getApplication()
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
    }

    private fun launcherIntent() = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setClassName(RuntimeEnvironment.getApplication(), StartUpActivity::class.java.name)

    private fun <T> await(what: String, result: () -> T?): T {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            result()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no $what")
    }

    private inline fun <reified F : Fragment> OnboardingFragment.page(): F =
        await(F::class.java.simpleName) { childFragmentManager.fragments.filterIsInstance<F>().firstOrNull { it.view != null } }

    private fun Fragment.click(id: Int) = assertTrue(requireView().findViewById<View>(id)!!.performClick())

    @Test
    fun firstStartWalksTheOnboardingThenOpensTheShop() {
        val activity = Robolectric.buildActivity(StartUpActivity::class.java, launcherIntent()).setup().get()
        val onboarding = activity.supportFragmentManager.findFragmentByTag("welcomeWizard") as OnboardingFragment
        onboarding.page<WelcomeFragment>().click(R.id.button)
        val privacy = onboarding.page<PrivacyFragment>()
        await("privacy texts") { privacy.privacyInfo }
        privacy.click(R.id.agreement)
        assertTrue(DataStorePreferences.isTrackingCookiesSet())
        onboarding.page<LocaleFragment>().click(R.id.next_button)
        onboarding.page<LocalePromptFragment>().click(R.id.confirm_button)

        val next = await("next screen") { shadowOf(activity).nextStartedActivity }
        assertEquals(MainActivity::class.java.name, next.component?.className)
        assertTrue(next.getBooleanExtra("NormalStart", false))
        assertEquals(true, DataStorePreferences.readValueBlocking(DataStorePreferences.firstStartDoneFlag, false))
    }
}
