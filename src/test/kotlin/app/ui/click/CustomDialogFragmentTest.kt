/*
 * Builds CustomDialogFragment through its Builder the way the app's dialogs are built, shows it in
 * a plain AppCompatActivity, and checks which parts of the layout are shown, hidden or removed for
 * the given header, title, message and buttons. The Builder's translation needs the Translator to
 * exist first, as it does after start-up, so the @Before creates it and the @After closes the
 * translations. Showing and dismissing run as posted fragment transactions, so the main looper is
 * drained after show and after a click before views and listeners are checked.
 */
package app.ui.click

import app.api.closeTheTranslations
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.datastore2.Translator
import de.syritia.blaetterkatalog.customer.emp.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CustomDialogFragmentTest {

    @Before
    fun startUpBuildsTheTranslator() {
        // Created before any Builder, so that the builder's translate call has an instance to use.
        Translator.getInstance(RuntimeEnvironment.getApplication())
    }

    @After
    fun closeDatabase() = closeTheTranslations()

    @Test
    fun optionalUpdateDialogRunsTheChosenButtonsListenerThenCloses() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val clicked = ArrayList<String>()
        // built the way the start-up builds its optional update dialog
        val builder = CustomDialogFragment.Builder()
        builder.headerType = 0
        builder.setMessage("A new app version is ready for you!")
        // The header title goes through translate; the assertion below expects the text unchanged,
        // so the call must give back the key as it is.
        builder.headerTitle = builder.context.translate("Update Available!")
        builder.stackedButtons = true
        builder.setRightButton("Update Now") { clicked.add("update") }
        builder.setLeftButton("Remind me later") { clicked.add("later") }
        // Not cancelable: a back press or a tap outside does not close it, and only a button does.
        builder.cancelable = false
        val dialog = builder.build()
        dialog.show(activity.supportFragmentManager, null)
        // show commits a fragment transaction; draining the main looper runs it and creates the
        // dialog's view.
        shadowOf(Looper.getMainLooper()).idle()

        val view = dialog.requireView()
        assertFalse(dialog.isCancelable)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.customDialogHeader)!!.visibility)
        assertEquals("Update Available!", view.findViewById<TextView>(R.id.customDialogHeaderTitle)!!.text.toString())
        // no title: the message stands in for it
        assertEquals(View.GONE, view.findViewById<View>(R.id.customDialogTitle)!!.visibility)
        assertEquals("A new app version is ready for you!", view.findViewById<TextView>(R.id.customDialogMessage)!!.text.toString())
        // no custom content: its holder is taken out
        assertNull(view.findViewById<View>(R.id.customDialogContent))
        assertEquals("Update Now", view.findViewById<Button>(R.id.rightButton)!!.text.toString())
        assertEquals("Remind me later", view.findViewById<Button>(R.id.leftButton)!!.text.toString())

        view.findViewById<Button>(R.id.leftButton)!!.performClick()
        // Drained again, because the dismissal is itself a posted transaction.
        shadowOf(Looper.getMainLooper()).idle()
        // Only the left listener ran, and it ran exactly once.
        assertEquals(listOf("later"), clicked)
        // Either state counts as closed, depending on whether the removal has finished yet.
        assertTrue(dialog.isRemoving || !dialog.isAdded)
    }

    @Test
    fun aButtonWithoutTitleIsHidden() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val builder = CustomDialogFragment.Builder()
        builder.setMessage("Your App-Version is outdated and needs an update. Please update it before you continue to use it.")
        // A right button that has a title but no listener still shows.
        builder.setRightButton("Update Now", null)
        builder.cancelable = false
        val dialog = builder.build()
        dialog.show(activity.supportFragmentManager, null)
        shadowOf(Looper.getMainLooper()).idle()

        val view = dialog.requireView()
        // The left button was never given a title, so it is gone.
        assertEquals(View.GONE, view.findViewById<View>(R.id.leftButton)!!.visibility)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.rightButton)!!.visibility)
        // No header was configured, so the header stays hidden.
        assertEquals(View.GONE, view.findViewById<View>(R.id.customDialogHeader)!!.visibility)
    }
}
