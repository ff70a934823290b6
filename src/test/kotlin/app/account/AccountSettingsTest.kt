package app.account

import android.view.View
import app.account.AccountSession.screen
import app.auth.MyAccountFragment
import app.datastore2.DataStorePreferences
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.fragments.AccountSettingsFragment
import de.syritia.blaetterkatalog.customer.emp.fragments.MyEmpFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Account settings from the account menu show the user; logout signs out at the shop and returns to the shop tab. */
@RunWith(RobolectricTestRunner::class)
class AccountSettingsTest {
    @Before
    fun signIn() {
        AccountSession.loadTheShop()
        AccountSession.signIn("ben.kraus@example.com", "Ben", "Kraus")
    }

    @After
    fun close() = AccountSession.close()

    @Test
    fun accountSettingsShowTheUserAndLogOut() {
        // no menu bar name stored (the store outlives each test)
        DataStorePreferences.writeValueBlocking(DataStorePreferences.empFontLogoName, "")
        val main = AccountSession.openAccountTab()
        val tab = main.screen() as MyEmpFragment
        val menu = AccountSession.await("account menu") { tab.childFragmentManager.fragments.firstOrNull() as? MyAccountFragment }
        menu.binding!!.downloadsButton.performClick()
        val settings = AccountSession.await("account settings") { main.screen() as? AccountSettingsFragment }
        val binding = settings.binding!!
        // the login stored the user's avatar URL for this screen
        assertTrue(DataStorePreferences.getString(DataStorePreferences.customerGravatarUrl, "").startsWith("https://www.gravatar.com/avatar/"))
        // the font feature is on: the header shows the menu bar's name (the shop's short name while none is stored)
        assertEquals(View.GONE, binding.fullNameText.visibility)
        assertEquals("EMP DE", binding.header.nameText.text.toString())

        val logoutsBefore = AccountSession.server.requests().count { it.contains("doLogoutByToken") }
        binding.focusActionButton.performClick()
        AccountSession.await("shop tab") { main.binding!!.bottomNavigationView.selectedItemId.takeIf { it == R.id.home } }
        assertEquals(logoutsBefore + 1, AccountSession.server.requests().count { it.contains("doLogoutByToken") })
        assertFalse(DataStorePreferences.isLoggedIn())
        // the stored profile and the user's tokens go with the session (clearUserDataAsync)
        assertEquals("", DataStorePreferences.getRefreshToken())
        assertEquals("", DataStorePreferences.getString(DataStorePreferences.userEmail, ""))
        assertTrue(main.screen() !is AccountSettingsFragment)
    }
}
