/*
 * Tests MaintenanceActivity, built directly from an explicit intent after the shared Translator
 * exists. The stored shop instance decides the page: a de_DE instance loads the German page and an
 * unknown locale the default one. Both are loaded as HTML data with the app's www asset folder as
 * base. Back finishes with 123, the feedback button with 500.
 */
package de.syritia.blaetterkatalog.customer.emp.activity

import app.api.closeTheTranslations
import android.content.Intent
import android.view.View
import app.datastore2.DataStorePreferences
import app.datastore2.Translator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MaintenanceActivityTest {

    @Before
    fun startUpBuildsTheTranslator() {
        // StartUpActivity builds the shared Translator before any screen can show the maintenance page
        Translator.getInstance(RuntimeEnvironment.getApplication())
    }

    @After
    fun closeDatabase() = closeTheTranslations()

    /**
     * setup runs the lifecycle up to resumed, so the page is already loaded when a test reads it.
     */
    private fun launch() = Robolectric.buildActivity(
        MaintenanceActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), MaintenanceActivity::class.java)
    ).setup()

    @Test
    fun showsTheMaintenancePageInTheShopLanguageAndBackReturns123() {
        // Saved before launch, because the page is chosen when the activity starts.
        DataStorePreferences.saveInstance("de_DE", "EMP Deutschland", true, true, null)
        val controller = launch()
        val activity = controller.get()
        val webView = activity.binding.webviewMaintenance
        assertEquals(View.VISIBLE, webView.visibility)
        assertEquals(View.GONE, activity.binding.offlineLayout.visibility)
        // Reads the last loadDataWithBaseURL call. The base URL lets relative links in the HTML
        // resolve inside the www assets.
        val page = shadowOf(webView).lastLoadDataWithBaseURL
        assertEquals("file:///android_asset/www/", page.baseUrl)
        assertEquals("text/html", page.mimeType)
        // The page data doubles as the assertion message, so a failure shows the HTML that was
        // loaded.
        assertTrue(page.data, page.data.contains("Wartungsarbeiten"))

        activity.onBackPressed()
        assertTrue(activity.isFinishing)
        assertEquals(123, shadowOf(activity).resultCode)
        controller.destroy()
    }

    @Test
    fun anotherLocaleGetsTheDefaultPageAndTheFeedbackButtonReturns500() {
        // en_XX matches no specific page, so the default English text is expected.
        DataStorePreferences.saveInstance("en_XX", "EMP International", false, false, null)
        val controller = launch()
        val activity = controller.get()
        val page = shadowOf(activity.binding.webviewMaintenance).lastLoadDataWithBaseURL
        assertTrue(page.data, page.data.contains("We are doing maintenance"))

        activity.binding.imageButton.performClick()
        assertTrue(activity.isFinishing)
        assertEquals(500, shadowOf(activity).resultCode)
        controller.destroy()
    }
}
