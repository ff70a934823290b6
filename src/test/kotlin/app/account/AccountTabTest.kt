/*
 * Covers the account tab in both states under Robolectric. The first test starts logged out and
 * checks the login options and the service lists. It follows sign up to the login activity's
 * intent, then hands a result back to the main screen as if the login screen had finished, so the
 * tab rebuilds into the account menu, and follows its update and contact buttons. The second test
 * signs in first and opens the club button and two list rows. Each time it checks the web
 * destination and pops back, so the next click starts from the tab again.
 */
package app.account

import app.datastore2.DataStorePreferences
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.account.AccountSession.nextStarted
import app.account.AccountSession.row
import app.account.AccountSession.screen
import app.auth.LoginOptionsFragment
import de.syritia.blaetterkatalog.customer.emp.activity.LoginActivity
import app.auth.MyAccountFragment
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.fragments.BrowserFragment
import de.syritia.blaetterkatalog.customer.emp.fragments.MyEmpFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The main screen's account tab, logged out (login / sign up) and logged in (the account menu). */
@RunWith(RobolectricTestRunner::class)
class AccountTabTest {
    @Before
    fun loadTheShop() = AccountSession.loadTheShop()

    @After
    fun close() = AccountSession.close()

    /**
     * Measures the recycler and lays it out in a 1000×4000 box so it creates its child views, then
     * reads each child's text. Every row must be a TextView or the cast fails, and only rows that
     * fit in that height are counted.
     */
    private fun MyEmpFragment.rows(list: Int): List<String> {
        val recycler = requireView().findViewById<RecyclerView>(list)!!
        recycler.measure(0, 0)
        recycler.layout(0, 0, 1000, 4000)
        return (0 until recycler.childCount).map { (recycler.getChildAt(it) as TextView).text.toString() }
    }

    @Test
    fun loggedOutOffersLoginAndSignUpLoggedInShowsTheAccountMenu() {
        // no rating shown yet (the store outlives each test)
        DataStorePreferences.writeValueBlocking(DataStorePreferences.appRatingDialogDisplayed, false)
        val main = AccountSession.openAccountTab()
        val tab = main.screen() as MyEmpFragment
        val options = AccountSession.await("login options") { tab.childFragmentManager.fragments.firstOrNull() as? LoginOptionsFragment }
        assertEquals("Log in", options.binding!!.userLogin.text.toString())
        // the services and about sections of the app data, without the voucher pool (no rating yet)
        assertEquals("Service", tab.requireView().findViewById<TextView>(R.id.myEmpServicesTitle)!!.text.toString())
        assertEquals(listOf("Hilfe & Kontakt"), tab.rows(R.id.myEmpServicesList))
        // Only the count is checked for the about section, not its texts.
        assertEquals(3, tab.rows(R.id.myEmpAboutList).size)
        // sign up opens the login screen on its registration step
        options.binding!!.tvSignup.performClick()
        // nextStarted gives the intent the main screen started; its target class and the two
        // boolean extras ask for the registration step and for forwarding to the account.
        val login = main.nextStarted()!!
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        assertTrue(login.getBooleanExtra("startWithRegistration", false))
        assertTrue(login.getBooleanExtra("forwardToAccount", false))

        // the login screen signs the user in and answers 9 (forward to the account): the tab is rebuilt,
        // the user's data loaded, and the account menu shows with the signed-in user's sections
        AccountSession.signIn("anna.berg@example.com", "Anna", "Berg")
        // Written before the result arrives, so the tab that the result rebuilds already finds the
        // stored counter.
        DataStorePreferences.writeValueBlocking(DataStorePreferences.appUpdateDialogStartAppCounter, 1)
        // receiveResult delivers the result for the login intent to the main activity as if the
        // login screen had finished with it; null data means no extras come back.
        shadowOf(main).receiveResult(login, 9, null)
        val menu = AccountSession.await("account menu") { tab.childFragmentManager.fragments.firstOrNull() as? MyAccountFragment }
        assertEquals("Meine Bestellungen", menu.binding!!.ordersButton.text.toString())
        assertEquals(listOf("Backstage Club", "Meine Bestellungen", "Hilfe & Kontakt"), tab.rows(R.id.myEmpServicesList))
        // a member's pending update: the account menu's update button opens the store listing
        menu.binding!!.updateButton.performClick()
        // The counter goes back to 0 right after the click because the store outlives each test;
        // the intent is read only afterwards, which works because the click has already recorded
        // it.
        DataStorePreferences.writeValueBlocking(DataStorePreferences.appUpdateDialogStartAppCounter, 0)
        assertEquals("market://details?id=" + main.packageName, main.nextStarted()!!.dataString)
        // the contact button opens the shop's help page in the web shop
        menu.binding!!.infoSheetButton.performClick()
        val contact = AccountSession.await("contact page") { main.screen() as? BrowserFragment }
        assertEquals(AccountSession.server.baseUrl() + "help", contact.url)
    }

    @Test
    fun theListsWebRowsAndTheClubButtonOpenTheirPagesInTheWebView() {
        AccountSession.signIn("anna.berg@example.com", "Anna", "Berg")
        val main = AccountSession.openAccountTab()
        val tab = main.screen() as MyEmpFragment
        // Clicks, waits for the browser fragment, checks that navigation landed on the web
        // destination, then pops it and drains the looper so the tab is back before the next
        // click. It returns the page's URL.
        fun opened(click: () -> Unit): String {
            click()
            val page = AccountSession.await("web page") { main.screen() as? BrowserFragment }
            assertEquals(R.id.storefront_discounts_web_fragment, main.navController.currentDestination!!.id)
            main.navController.popBackStack()
            ShadowLooper.idleMainLooper()
            return page.url
        }
        // All pages are expected under the test server's base URL, so the assertions hold wherever
        // the server runs.
        val base = AccountSession.server.baseUrl()
        val menu = AccountSession.await("account menu") { tab.childFragmentManager.fragments.firstOrNull() as? MyAccountFragment }
        // the account menu's club button: the Backstage Club's page
        assertEquals(base + "backstage-club", opened { menu.binding!!.infoButton.performClick() })
        assertEquals(base + "help", opened { tab.row(R.id.myEmpServicesList, "Hilfe & Kontakt").performClick() })
        assertEquals(base + "privacy", opened { tab.row(R.id.myEmpAboutList, "Datenschutz").performClick() })
    }
}
