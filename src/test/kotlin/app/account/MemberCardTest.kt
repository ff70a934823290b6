/*
 * Checks the member card screen along two paths. storeTheUser signs in and opens the account tab
 * so the user's club data is stored, and card builds the card activity from an intent and returns
 * its fragment. One test reaches the card through the error screen's card button. The other opens
 * two card links in turn, and the membership check at the shop decides each outcome. It waits on
 * the server's count of membership checks to tell the first check from the second. One card keeps
 * its QR code, while the other has its image reset and shows a snackbar.
 */
package app.account

import android.content.Intent
import android.net.Uri
import android.view.View
import app.account.AccountSession.screen
import app.auth.MyAccountFragment
import app.datastore2.DataStorePreferences
import app.support.ErrorLauncher
import de.syritia.blaetterkatalog.customer.emp.ErrorActivity
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.bsccard.BscActivity
import de.syritia.blaetterkatalog.customer.emp.bsccard.BscCardFragment
import de.syritia.blaetterkatalog.customer.emp.fragments.MyEmpFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The member card from the error screen's card button, and a card link checked at the shop for a member and a non-member. */
@RunWith(RobolectricTestRunner::class)
class MemberCardTest {
    @Before
    fun loadTheShop() = AccountSession.loadTheShop()

    @After
    fun close() = AccountSession.close()

    /** Signs the user in and opens the account tab, which stores the user's club data. */
    private fun storeTheUser(email: String, firstName: String, lastName: String) {
        AccountSession.signIn(email, firstName, lastName)
        val tab = AccountSession.openAccountTab().screen() as MyEmpFragment
        // Waiting for the account menu ensures the tab has finished loading, and with it storing
        // the club data, before the test goes on.
        AccountSession.await("account menu") { tab.childFragmentManager.fragments.firstOrNull() as? MyAccountFragment }
    }

    /**
     * Builds the card activity with the given intent and sets it up through resume, then looks up
     * the fragment in its nav host; the cast fails if another screen is shown there.
     */
    private fun card(intent: Intent): BscCardFragment {
        val screen = Robolectric.buildActivity(BscActivity::class.java, intent).setup().get()
        return screen.supportFragmentManager.findFragmentById(R.id.navHostFragment) as BscCardFragment
    }

    @Test
    fun theErrorScreensCardButtonOpensTheMembersCard() {
        storeTheUser("anna.berg@example.com", "Anna", "Berg")
        // A bare activity serves as the caller; the intent it records as started is what builds
        // the error screen below.
        val caller = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        ErrorLauncher.showError(caller, DataStorePreferences, null)
        val error = Robolectric.buildActivity(ErrorActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        assertEquals(View.VISIBLE, error.binding!!.buttons.root.visibility)
        error.binding!!.buttons.showCardButton.performClick()
        // The card is started for a result, so the recorded intent carries request code 13 along
        // with the flag marking it as shown from the error view.
        val opened = shadowOf(error).nextStartedActivityForResult
        assertEquals(13, opened.requestCode)
        assertTrue(opened.intent.getBooleanExtra("isDisplayedFromErrorView", false))

        val card = card(opened.intent)
        val binding = card.binding!!
        assertEquals("Anna Berg", binding.nameText.text.toString())
        assertEquals("10004711", binding.cardNumberText.text.toString())
        assertTrue(binding.validUntilText.text.isNotEmpty())
        // The QR image is not there right after setup, so the test waits for the drawable instead
        // of checking it at once.
        AccountSession.await("QR code") { binding.cardImage.drawable }
    }

    @Test
    fun aCardLinkIsCheckedAtTheShopAMembersCardStaysANonMembersIsReset() {
        storeTheUser("ben.kraus@example.com", "Ben", "Kraus")
        fun link(number: String, first: String, last: String) = Intent(Intent.ACTION_VIEW, Uri.parse(
            DataStorePreferences.getApiUrl() + "/bsc/user/$number?firstName=$first&lastName=$last&validity=31.12.30"))
        // Counts membership requests on the cumulative log, so each await tells the first card's
        // check (count 1) from the second's (count 2); this assumes the log held no such request
        // before.
        val checks = { AccountSession.server.requests().count { it.contains("bsc/membership") } }

        val member = card(link("10004711", "Anna", "Berg"))
        AccountSession.await("membership check") { checks().takeIf { it == 1 } }
        AccountSession.await("QR code") { member.binding!!.cardImage.drawable }
        assertEquals("Anna Berg", member.binding!!.nameText.text.toString())

        val nonMember = card(link("10004712", "Ben", "Kraus"))
        AccountSession.await("membership check") { checks().takeIf { it == 2 } }
        // A reset card is recognised by its image getting a background; its drawable's bitmap is
        // then null, and a snackbar must be present in the view's root.
        AccountSession.await("reset card") { nonMember.binding!!.cardImage.background }
        assertNull((nonMember.binding!!.cardImage.drawable as android.graphics.drawable.BitmapDrawable).bitmap)
        assertNotNull(nonMember.view!!.rootView.findViewById<View>(com.google.android.material.R.id.snackbar_text))
    }
}
