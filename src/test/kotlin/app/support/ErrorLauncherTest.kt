/*
 * Checks ErrorLauncher, which builds the intents for ErrorActivity, together with the screen those
 * intents open. With a member and a validity stored, the intent carries the card flag, and
 * buildExtras carries the card's customer fields. A null message leaves the message key out, so
 * only the title shows. The offline screen opened outside start-up stays open on back. Member data
 * lives in DataStorePreferences beyond a single test, so the member test resets it in a finally
 * block, and the translations are closed after each test.
 */
package app.support

import app.api.closeTheTranslations
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import app.datastore2.DataStorePreferences
import app.datastore2.NetworkMonitor
import de.syritia.blaetterkatalog.customer.emp.ErrorActivity
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.Customer
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.EmpDate
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ErrorLauncherTest {

    /**
     * A getter, so each use fetches the application of the current test instead of one held from
     * construction.
     */
    private val context: Context get() = RuntimeEnvironment.getApplication()

    @After
    fun closeDatabase() = closeTheTranslations()

    /**
     * A plain, fully set-up activity serves as the caller, so the activities it starts can be
     * inspected.
     */
    private fun caller() = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Gives the active network internet capability over cellular, then reports it to
     * NetworkMonitor the way its availability callback would.
     */
    private fun goOnline() {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
        NetworkMonitor.onAvailable(manager.activeNetwork!!)
    }

    @Test
    fun aMemberGetsTheCardRowAndTheStoredCardFields() {
        // The nulls leave the optional customer fields empty; only the id, first and last name and
        // e-mail are checked below.
        val member = Customer("10004711", "2", "Anna", "Berg", null, null, "anna.berg@example.com", null, null, null, null)
        val validity = EmpDate(DateTime(2030, 12, 31, 0, 0), "3", "UTC")
        // true stores the customer as a member with this validity, the reverse of the false in the
        // finally block; runBlocking waits for the suspend save, so the intent below sees it.
        runBlocking { DataStorePreferences.saveUserData(member, true, validity) }
        try {
            showsTheCardRowAndBuildsTheCardFields()
        } finally {
            // the preferences outlive the test: leave no member behind
            runBlocking { DataStorePreferences.saveUserData(member, false, validity) }
        }
    }

    private fun showsTheCardRowAndBuildsTheCardFields() {
        // The third argument is the start-up flag, true here; with a member stored, the intent
        // comes back with isBscActive set.
        val intent = ErrorLauncher.createErrorIntent(caller(), DataStorePreferences, true)
        assertTrue(intent.getBooleanExtra("isBscActive", false))
        // The activity is built and set up from the intent, so that onCreate reads its extras.
        val controller = Robolectric.buildActivity(ErrorActivity::class.java, intent).setup()
        val buttons = controller.get().buttonsBinding!!
        assertEquals(View.VISIBLE, buttons.root.visibility)
        assertEquals("Show card", buttons.showCardButton.text.toString())
        assertEquals("Do you need your membership card?", buttons.showCardText.text.toString())
        controller.destroy()

        // buildExtras reads the same stored member directly, without going through an intent.
        val extras = ErrorLauncher.buildExtras(DataStorePreferences)
        assertEquals("10004711", extras.getString("bscCustomerId"))
        assertEquals("Anna", extras.getString("bscFirstName"))
        assertEquals("Berg", extras.getString("bscLastName"))
        // The validity is checked loosely, by a fragment of its year, so the exact date format
        // does not matter.
        assertTrue(extras.getString("bscValidityDate")!!.contains("30"))
    }

    @Test
    fun onlyABscCardPathGivesTheCustomerNumber() {
        // A customer number comes only from a path that starts with bsc and user; the number is
        // the part that follows them.
        assertEquals("10004711", ErrorLauncher.extractBscValue(listOf("bsc", "user", "10004711")))
        // Another first segment, a path that is too short, or null all give null.
        assertNull(ErrorLauncher.extractBscValue(listOf("shop", "user", "10004711")))
        assertNull(ErrorLauncher.extractBscValue(listOf("bsc", "user")))
        assertNull(ErrorLauncher.extractBscValue(null))
    }

    @Test
    fun anErrorWithoutMessageShowsTheTitleOnlyAndStaysWhenTheNetworkIsBack() {
        val caller = caller()
        // With a null message, the launcher starts ErrorActivity from the caller without the
        // message key.
        ErrorLauncher.showError(caller, DataStorePreferences, null)
        val intent = shadowOf(caller).nextStartedActivity
        assertFalse(intent.hasExtra("errorMessageKey"))
        val controller = Robolectric.buildActivity(ErrorActivity::class.java, intent).setup()
        val activity = controller.get()
        assertEquals("Error", activity.binding!!.titleText.text.toString())
        assertEquals(View.GONE, activity.binding!!.messageText.visibility)

        // goOnline reports the network synchronously, so isFinishing can be read straight
        // afterwards.
        goOnline()
        assertFalse(activity.isFinishing)
        controller.destroy()
    }

    @Test
    fun offlineOutsideTheStartUpBackOnlyRepeatsTheTitle() {
        // LoginActivity opens the offline screen with startupError = false
        val intent: Intent = ErrorLauncher.createErrorIntent(caller(), DataStorePreferences, false)
        val controller = Robolectric.buildActivity(ErrorActivity::class.java, intent).setup()
        val activity = controller.get()
        // onBackPressed is called directly: the screen neither finishes nor goes back, and its
        // only response is a toast.
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        // ShadowToast records the latest toast, so its text can be compared without any window
        // being shown.
        assertEquals("You are offline", ShadowToast.getTextOfLatestToast())
        controller.destroy()
    }
}
