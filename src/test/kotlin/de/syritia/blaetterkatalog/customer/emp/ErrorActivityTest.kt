/*
 * Tests ErrorActivity as started through ErrorLauncher. German texts are stored in the translation
 * database before each test, so the screen's strings can be checked in German. startedBy captures
 * the intent that a plain caller activity starts, and each test builds ErrorActivity from that
 * intent. One test covers the offline screen: it stays through a retry while offline and finishes
 * with 500 once NetworkMonitor reports a network. The other covers a startup error that shows
 * title and message and finishes with 123 on back.
 */
package de.syritia.blaetterkatalog.customer.emp

import app.api.closeTheTranslations
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import app.datastore2.DataStorePreferences
import app.datastore2.NetworkMonitor
import app.datastore2.Translator
import app.datastore2.UpdateTranslationsTask
import app.support.ErrorLauncher
import de.syritia.blaetterkatalog.customer.emp.utils.database.TranslationItem
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class ErrorActivityTest {

    /**
     * A getter, so every use reads the current test's application rather than one captured when
     * the test object was made.
     */
    private val context: Context get() = RuntimeEnvironment.getApplication()

    @Before
    fun storeGermanTranslations() {
        // Keys are the English texts or error codes the screen asks the translator for. Each one
        // maps to the de_DE text the assertions expect.
        val texts = mapOf(
            "You are offline" to "Du bist offline",
            "Update" to "Aktualisieren",
            "Error" to "Fehler",
            "ERROR:500" to "Der Shop antwortet gerade nicht.",
            "Try again" to "Nochmal versuchen",
            "Show card" to "Karte zeigen",
            "Do you need your membership card?" to "Brauchst du deine Mitgliedskarte?"
        ).map { TranslationItem(1L, it.key, it.value, "de_DE") }
        val translator = Translator.getInstance(context)
        // Runs the update task on the IO dispatcher and blocks until it ends, so the texts are
        // stored before any activity reads them.
        runBlocking(Dispatchers.IO) { UpdateTranslationsTask(translator, "de_DE", texts).execute() }
    }

    /**
     * Runs after each test and pairs with the Translator opened in storeGermanTranslations.
     */
    @After
    fun closeDatabase() = closeTheTranslations()

    /** The intent the calling screen started, as ErrorLauncher built it. */
    private fun startedBy(launch: (Activity) -> Unit): Intent {
        // A bare Activity is enough as the caller, since the test only reads the intent it starts.
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        launch(caller)
        // nextStartedActivity takes the intent off the shadow's queue, so a second call would
        // return the next one or null.
        return shadowOf(caller).nextStartedActivity
    }

    @Test
    fun offlineScreenStaysWhileOfflineAndClosesWith500WhenTheNetworkIsBack() {
        val intent = startedBy { caller ->
            caller.startActivity(ErrorLauncher.createErrorIntent(caller, DataStorePreferences, true))
        }
        assertEquals(ErrorActivity::class.java.name, intent.component!!.className)
        val controller = Robolectric.buildActivity(ErrorActivity::class.java, intent).setup()
        val activity = controller.get()
        val binding = activity.binding!!
        assertEquals("Du bist offline", binding.titleText.text.toString())
        assertEquals(View.GONE, binding.messageText.visibility)
        assertEquals("Aktualisieren", binding.updateButton.text.toString())
        // not a member: no card row
        assertEquals(View.GONE, binding.buttons.root.visibility)
        // Either of the two icons may be the visible one, so the test accepts both.
        assertTrue(binding.errorIcon.visibility == View.VISIBLE || binding.errorIconAlt.visibility == View.VISIBLE)

        // retry while still offline: the spinner runs for a moment and the screen stays
        binding.updateButton.performClick()
        assertEquals(View.VISIBLE, binding.progressIndicator.visibility)
        assertFalse(activity.isFinishing)
        // Advances the main looper's clock by 1.2 s so the delayed work that hides the spinner
        // runs. Without it the spinner would still show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200))
        assertEquals(View.GONE, binding.progressIndicator.visibility)

        // the network comes back
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        // Only the shadow's stored capabilities change here; no network callback fires by itself.
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
        // NetworkMonitor is called by hand, and that call is what makes the open ErrorActivity
        // finish.
        NetworkMonitor.onAvailable(manager.activeNetwork!!)

        assertTrue(activity.isFinishing)
        assertEquals(500, shadowOf(activity).resultCode)
        // Ends the activity's lifecycle so it does not linger into the next test.
        controller.destroy()
    }

    @Test
    fun startupErrorShowsTitleAndMessageAndBackReturns123() {
        // showError starts the activity itself from the caller, so startedBy only collects the
        // intent.
        val intent = startedBy { caller -> ErrorLauncher.showError(caller, DataStorePreferences, "ERROR:500") }
        val controller = Robolectric.buildActivity(ErrorActivity::class.java, intent).setup()
        val activity = controller.get()
        val binding = activity.binding!!
        assertEquals("Fehler", binding.titleText.text.toString())
        assertEquals(View.VISIBLE, binding.messageText.visibility)
        assertEquals("Der Shop antwortet gerade nicht.", binding.messageText.text.toString())
        assertEquals("Nochmal versuchen", binding.updateButton.text.toString())

        // Back finishes the screen with 123, not with the default cancelled code.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
        assertEquals(123, shadowOf(activity).resultCode)
        controller.destroy()
    }
}
