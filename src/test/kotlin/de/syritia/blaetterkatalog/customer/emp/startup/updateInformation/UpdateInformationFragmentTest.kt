/*
 * Shows UpdateInformationFragment on a bare AppCompatActivity with two features seeded in the
 * preference store, then checks its title, each pager page and the analytics events that paging
 * logs. The fragment reads the features back from the store, so they must be written before the
 * transaction commits. The Translator is created first, and the translations database is closed
 * after the test.
 */
package de.syritia.blaetterkatalog.customer.emp.startup.updateInformation

import app.api.closeTheTranslations
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import app.datastore2.DataStorePreferences
import app.datastore2.Translator
import app.feature.FeatureDetailFragment
import com.google.firebase.analytics.FirebaseAnalytics
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.Feature
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UpdateInformationFragmentTest {

    @After
    fun closeDatabase() = closeTheTranslations()

    @Test
    fun pagesThroughTheFeaturesOfTheNewVersion() {
        val app = RuntimeEnvironment.getApplication()
        Translator.getInstance(app)
        // The analytics instance keeps events from earlier tests, so the list is emptied before
        // this one counts.
        FirebaseAnalytics.getInstance(app).loggedEvents.clear()
        // what UpdateInfoCallback stores from the update information before it shows the pager
        val features = listOf(
            Feature("Passkeys", null, "Sign in without a password.", "https://www.shop.example/help/passkeys", "Learn more", null),
            Feature("Returns with QR code", null, "Start a return in your orders.", null, null, null)
        )
        // Written with the store's own gson, so the fragment parses it back with the same field
        // mapping.
        DataStorePreferences.writeValueBlocking(
            DataStorePreferences.currentAppVersionFeatures,
            DataStorePreferences.gson.toJson(features)
        )

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = UpdateInformationFragment()
        fragment.arguments = Bundle().apply {
            // Not opened from the settings, which is why the pages below show a dismiss button.
            putBoolean("isLinkedFromSettings", false)
            putBoolean("showLoginAfterWizardDisplayed", true)
        }
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, fragment, "updateInformation")
            .commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        val root = fragment.requireView()
        assertEquals("What's new", root.findViewById<TextView>(R.id.infoTitle)!!.text.toString())
        val pager = root.findViewById<ViewPager>(R.id.updateInformationViewPager)!!
        // One page per stored feature.
        assertEquals(2, pager.adapter!!.count)

        // instantiateItem is asked for the page at a position and its result is cast to the
        // feature page, to read that page's binding.
        fun page(position: Int) = pager.adapter!!.instantiateItem(pager, position) as FeatureDetailFragment

        val first = page(0)
        assertEquals("Passkeys", first.binding!!.caption.text.toString())
        assertEquals("Sign in without a password.", first.binding!!.explanation.text.toString())
        assertEquals(View.VISIBLE, first.binding!!.linkButton.visibility)
        assertEquals("Learn more", first.binding!!.linkButton.text.toString())
        // started from the start-up (not the settings): the page can be dismissed
        assertEquals(View.VISIBLE, first.binding!!.dismissButton.visibility)
        // without an icon the icon view is taken out of the page
        assertNull(first.binding!!.featureIcon.parent)

        // Moving to page 1 and idling lets the page change be shown and logged before page 1 is
        // read.
        pager.currentItem = 1
        shadowOf(Looper.getMainLooper()).idle()
        val second = page(1)
        assertEquals(1, pager.currentItem)
        assertEquals("Returns with QR code", second.binding!!.caption.text.toString())
        // no link on this feature: no link button
        assertEquals(View.GONE, second.binding!!.linkButton.visibility)

        // every page shown is logged with its index
        val pagesLogged = FirebaseAnalytics.getInstance(app).loggedEvents
            .filter { it.first == "appUpdateInformation_content" }
            .map { it.second!!.getString("appUpdateInformation_position") }
        // Positions are logged as strings: 0 for the page shown first, 1 after the move. A page
        // logged twice would show up as an extra entry.
        assertEquals(listOf("0", "1"), pagesLogged)
    }
}
