/*
 * Robolectric tests that drive the settings reached from MainActivity against the shared shop
 * server. Each test starts from the @Before, which stores the shop and opens a fresh main screen.
 * The small helpers navigate to a destination, idle the main looper so fragment transactions
 * commit, and then read the shown fragment or wait with await for a dialog's view. What a test
 * writes to DataStorePreferences or the server is read back through a second activity, a restart
 * intent, Firebase Analytics' consent map or the server's recorded feedback.
 */
package de.syritia.blaetterkatalog.customer.emp.fragments

import app.api.startTheMainScreen
import app.api.offerLink
import app.api.closeTheTranslations
import app.api.loadTheShop
import app.api.await
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.api.ShopApiTest
import app.datastore2.AppUpdateChecker
import app.datastore2.SessionManager
import app.feature.FeatureDetailFragment
import androidx.viewpager.widget.ViewPager
import de.syritia.blaetterkatalog.customer.emp.startup.updateInformation.UpdateInformationFragment
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.AppUpdateInformationResponse
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import io.reactivex.rxjava3.functions.Consumer
import app.auth.CookieSettingsFragment
import app.auth.SettingsErrorHandler
import app.ui.click.CustomDialogFragment
import app.datastore2.DataStorePreferences
import app.datastore2.Translator
import app.datastore2.UpdateTranslationsTask
import de.syritia.blaetterkatalog.customer.emp.utils.database.TranslationItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import app.shop.ui.ShopViewHolder
import androidx.appcompat.widget.SwitchCompat
import android.view.ViewGroup
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.FirebaseAnalytics.ConsentStatus
import com.google.firebase.analytics.FirebaseAnalytics.ConsentType
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.activity.CookieSettingsActivity
import de.syritia.blaetterkatalog.customer.emp.activity.MainActivity
import de.syritia.blaetterkatalog.customer.emp.activity.MaintenanceActivity
import java.io.IOException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * Jobs 20 to 22 from the main screen: settings (opened through the main graph's action the account
 * tab's header button takes), the licences, the shop switch, cookie settings, and the rating the
 * web shop's rate-app link opens.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsFragmentTest {
    /**
     * One server object shared by every test in the process, so its recorded feedback and queued
     * failures outlive a single test; the rating test therefore counts from the feedback size it
     * finds at its start.
     */
    private val server = ShopApiTest.shopServer
    private lateinit var main: MainActivity

    /**
     * loadTheShop has to run before startMain: the main screen reads the stored shop and the
     * shared translator when it starts.
     */
    @Before
    fun openTheMainScreen() {
        // the start-up screen creates the shared translator and stores the shop before the main screen
        loadTheShop(server)
        main = startMain()
    }

    /**
     * Runs after every test, including failed ones, so the next test gets its own translations
     * database.
     */
    @After
    fun closeDatabase() = closeTheTranslations()

    /**
     * Each call builds and starts a new MainActivity, so a second call stands in for a restart
     * that only has the stored preferences to go on.
     */
    private fun startMain(): MainActivity = startTheMainScreen()

    /**
     * The fragment the nav host currently shows, taken from its child fragment manager's primary
     * navigation fragment; it is null before the first destination commits, so callers cast with
     * as or as?.
     */
    private fun MainActivity.shown() =
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment

    /** The account tab's header button takes this action of the main graph (ToolbarClickListener kind 1). */
    private fun MainActivity.openSettings(): SettingsFragment {
        // Navigating by the action id works from the start destination because the action belongs
        // to the main graph, not to the account tab alone.
        navController.navigate(R.id.action_myEmpFragment_to_settingsFragment)
        // Idling the main looper commits the navigation's fragment transaction; without it shown()
        // would still return the previous destination.
        ShadowLooper.idleMainLooper()
        return shown() as SettingsFragment
    }

    /**
     * The !! makes a missing switch fail the test at the lookup rather than at a later call on
     * null.
     */
    private fun SettingsFragment.switch(id: Int) = requireView().findViewById<SwitchCompat>(id)!!

    /** A list as it is laid out on a tall screen. */
    private fun RecyclerView.laidOut() = apply { measure(0, 0); layout(0, 0, 1000, 100000) }

    /**
     * Polls until the newest DialogFragment with the given tag (any tag when null) has a view, and
     * returns that view; lastOrNull picks the most recently added dialog when several are open.
     */
    private fun FragmentManager.dialog(tag: String?): View =
        await("dialog $tag") { fragments.filterIsInstance<DialogFragment>().lastOrNull { tag == null || it.tag == tag }?.view }

    @Test
    fun switchesAreStoredAndReadBackAfterARestartAndTheLicencesListed() {
        // Fresh state: the rating switch starts off and the voucher switch on; the clicks below
        // flip both.
        val settings = main.openSettings()
        assertFalse(settings.switch(R.id.appRatingSwitch).isChecked)
        assertTrue(settings.switch(R.id.voucherSwitch).isChecked)
        assertEquals("Version: 25.46.1 (21400139)\nBuild Type: productionGmsrelease",
            settings.requireView().findViewById<TextView>(R.id.versionLabel)!!.text.toString())
        settings.switch(R.id.appRatingSwitch).performClick()
        settings.switch(R.id.voucherSwitch).performClick()

        // after a restart the settings show what was stored
        val again = startMain().openSettings()
        assertTrue(again.switch(R.id.appRatingSwitch).isChecked)
        assertFalse(again.switch(R.id.voucherSwitch).isChecked)
        // The rating switch is backed by the same flag that records the rating dialog as shown.
        assertTrue(DataStorePreferences.isAppRatingDialogDisplayed())

        // the licences: one row per library the app is built with (assets/index.json)
        again.requireView().findViewById<View>(R.id.licencesLabel)!!.performClick()
        val content = again.parentFragmentManager.dialog(null).findViewById<ViewGroup>(R.id.customDialogContent)!!
        // The licences list is the single RecyclerView among the dialog content's children;
        // without measure and layout it has no child views and getChildAt(0) would return null.
        val list = (0 until content.childCount).map(content::getChildAt).filterIsInstance<RecyclerView>().single().laidOut()
        // 113 is the number of entries in assets/index.json.
        assertEquals(113, list.adapter!!.itemCount)
        assertEquals("org.jetbrains.kotlin:kotlin-stdlib", list.getChildAt(0).findViewById<TextView>(R.id.aboutName)!!.text.toString())
        assertEquals("Apache License 2.0", list.getChildAt(0).findViewById<TextView>(R.id.aboutLicense)!!.text.toString())
    }

    @Test
    fun theWhatsNewCardShowsThisVersionsPages() {
        // this version's release notes, stored as the start-up stores them after an update (UpdateInfoCallback)
        var notes: AppUpdateInformationResponse? = null
        // check answers asynchronously through the first Consumer; await below polls until notes
        // is set, and any error fails the test through the second Consumer.
        AppUpdateChecker(SessionManager.getInstance(), "de_DE", "25.46", main)
            .check(Consumer<ShopResponse<*>> { notes = it.data as AppUpdateInformationResponse }, Consumer<Throwable> { throw AssertionError(it) })
        // The features are stored as JSON under currentAppVersionFeatures, the key the settings'
        // what's-new card reads its pages from.
        DataStorePreferences.writeValueBlocking(DataStorePreferences.currentAppVersionFeatures, DataStorePreferences.gson.toJson(await("notes") { notes }.features))
        main.openSettings().requireView().findViewById<View>(R.id.appUpdateInfoCard)!!.performClick()
        val whatsNew = await("what's new") { main.shown() as? UpdateInformationFragment }
        val pager = whatsNew.requireView().findViewById<ViewPager>(R.id.updateInformationViewPager)!!
        // Two pages, one per feature in this version's notes.
        assertEquals(2, pager.adapter!!.count)
        // instantiateItem hands back the page fragment for position 0, so its binding can be
        // checked without swiping.
        val first = pager.adapter!!.instantiateItem(pager, 0) as FeatureDetailFragment
        assertEquals("Passkeys", first.binding!!.caption.text.toString())
        // opened from the settings: nothing to dismiss
        assertEquals(View.INVISIBLE, first.binding!!.dismissButton.visibility)
    }

    @Test
    fun theFontDialogFromAccountSettingsStoresTheName() {
        // the account settings' font button opens the settings destination with showEmpFontDialog
        main.navController.navigate(R.id.accountSettingsFragment)
        // Commits the navigation before the account settings fragment is cast.
        ShadowLooper.idleMainLooper()
        (main.shown() as AccountSettingsFragment).binding!!.backButton.performClick()
        // The back button leads to the settings destination, which opens the font dialog itself,
        // so the dialog is already in the settings' parent fragment manager.
        ShadowLooper.idleMainLooper()
        val settings = main.shown() as SettingsFragment
        val dialog = settings.parentFragmentManager.dialog(null)
        assertEquals("Your personalized menu bar", dialog.findViewById<TextView>(R.id.customDialogTitle)!!.text.toString())
        // The logo name field appears inside the dialog later than the dialog's own view, hence
        // the second await.
        val form = await("logo form") { dialog.findViewById<TextView>(R.id.personalizedLogoNameInput) }
        // the switch shows the stored flag (on while unset)
        val enabled = DataStorePreferences.readValueBlocking(DataStorePreferences.empFontLogoEnabled, true)
        assertEquals(enabled, dialog.findViewById<SwitchCompat>(R.id.personalizedLogoSwitch)!!.isChecked)
        // The trailing space and lower case of "anna " check that the stored name is trimmed and
        // upper-cased: "anna " becomes "ANNA".
        form.text = "anna "
        // One click flips the switch, so the stored flag must end up as the opposite of what was
        // read before.
        dialog.findViewById<SwitchCompat>(R.id.personalizedLogoSwitch)!!.performClick()
        dialog.findViewById<Button>(R.id.rightButton)!!.performClick()
        assertEquals("ANNA", DataStorePreferences.getString(DataStorePreferences.empFontLogoName, ""))
        assertEquals(!enabled, DataStorePreferences.readValueBlocking(DataStorePreferences.empFontLogoEnabled, true))
    }

    @Test
    fun theShopSwitchRestartsInTheChosenShop() {
        val settings = main.openSettings()
        val shops = settings.requireView().findViewById<RecyclerView>(R.id.shopList)!!
        // The adapter fills from the server asynchronously; the wait ends only once all 18 shops
        // have arrived.
        await("shops") { shops.adapter!!.itemCount.takeIf { it == 18 } }
        // Laying the list out creates the view holders that findViewHolderForAdapterPosition
        // returns; they are null before that.
        shops.laidOut()
        // the shop in use is marked
        val current = shops.findViewHolderForAdapterPosition(0) as ShopViewHolder
        assertEquals("de_DE", current.shop!!.locale)
        assertEquals(View.VISIBLE, current.selectedIcon!!.visibility)
        val austria = shops.findViewHolderForAdapterPosition(2) as ShopViewHolder
        assertEquals("de_AT", austria.shop!!.locale)
        assertEquals(View.INVISIBLE, austria.selectedIcon!!.visibility)
        // Clicking another shop opens a confirmation dialog tagged customDialogTag instead of
        // switching at once.
        austria.itemView.performClick()
        val confirm = settings.parentFragmentManager.dialog("customDialogTag")
        assertEquals("Do you really want to change the shop?", confirm.findViewById<TextView>(R.id.customDialogMessage)!!.text.toString())
        confirm.findViewById<Button>(R.id.rightButton)!!.performClick()

        // another locale goes through the update check, then the app restarts at the start-up in that shop
        val restart = await("restart") { shadowOf(main).nextStartedActivity }
        assertEquals("de.syritia.blaetterkatalog.customer.emp.startup.StartUpActivity", restart.component!!.className)
        // The chosen shop's locale is stored before StartUpActivity is started, so the restart
        // begins in the Austrian shop.
        assertEquals("de_AT", DataStorePreferences.getUsedLocaleOrDefault(""))
    }

    /** The shop list's errors reach MasterFragment.handleError: an HTTP error opens the maintenance screen, any other the error dialog. */
    @Test
    fun shopListErrorsOpenTheMaintenanceScreenOrTheErrorDialog() {
        // The next request, the shop list the settings load, answers with HTTP 500.
        server.failNextWith(500)
        val settings = main.openSettings()
        // An HTTP error reaches the error handling as an HTTP failure and opens
        // MaintenanceActivity.
        assertEquals(MaintenanceActivity::class.java.name, await("maintenance") { shadowOf(main).nextStartedActivity }.component!!.className)
        // Calling the handler directly with an IOException covers the other branch, a failure
        // without an HTTP status.
        SettingsErrorHandler(settings).accept(IOException("connection reset"))
        val dialog = settings.parentFragmentManager.dialog(null)
        assertEquals("Oops, something went wrong...", dialog.findViewById<TextView>(R.id.customDialogMessage)!!.text.toString())
        dialog.findViewById<Button>(R.id.rightButton)!!.performClick()
        ShadowLooper.idleMainLooper()
        // The dialog's right button dismisses it; after idling, no CustomDialogFragment is left.
        assertTrue(settings.parentFragmentManager.fragments.none { it is CustomDialogFragment })
    }

    @Test
    fun cookieSettingsAreSavedAndTheConsentHandedToAnalytics() {
        val settings = main.openSettings()
        settings.requireView().findViewById<View>(R.id.trackingCard)!!.performClick()
        val opened = await("cookie settings") { shadowOf(main).nextStartedActivity }
        assertEquals(CookieSettingsActivity::class.java.name, opened.component!!.className)

        // Robolectric only records the started intent, so the cookie settings activity is built
        // from that intent by hand.
        val cookies = Robolectric.buildActivity(CookieSettingsActivity::class.java, opened).setup().get()
        assertEquals("Datenschutz-Einstellungen", cookies.supportActionBar!!.title)
        val form = (cookies.supportFragmentManager.fragments.single() as CookieSettingsFragment).binding!!
        assertEquals("Statistik", form.analyseCookiesSwitch.text.toString())
        // nothing stored yet: the server's defaults (analysis and marketing off)
        assertFalse(form.analyseCookiesSwitch.isChecked)
        assertFalse(form.marketingCookiesSwitch.isChecked)
        // Only the marketing switch is turned on; analysis stays off.
        form.marketingCookiesSwitch.performClick()
        form.saveButton.performClick()

        assertTrue(cookies.isFinishing)
        assertTrue(DataStorePreferences.isTrackingCookiesSet())
        assertEquals("[\"analytics\"]", DataStorePreferences.getCookieTermsJson())
        // The save passes the choice on to Firebase Analytics; the consent map shows which storage
        // types it denied and granted.
        val consent = FirebaseAnalytics.getInstance(cookies).consent
        assertEquals(ConsentStatus.DENIED, consent[ConsentType.ANALYTICS_STORAGE])
        assertEquals(ConsentStatus.GRANTED, consent[ConsentType.AD_STORAGE])
        // read back the next time: the stored choice, not the defaults
        val reopened = Robolectric.buildActivity(CookieSettingsActivity::class.java, opened).setup().get()
        // A second activity from the same intent shows the stored choice rather than the server's
        // defaults.
        val stored = (reopened.supportFragmentManager.fragments.single() as CookieSettingsFragment).binding!!
        assertFalse(stored.analyseCookiesSwitch.isChecked)
        assertTrue(stored.marketingCookiesSwitch.isChecked)
    }

    @Test
    fun theRateAppLinkOpensTheRatingAndFeedbackReachesTheServer() {
        // With nothing navigated yet, the main screen shows the web shop's BrowserFragment.
        val browser = main.shown() as BrowserFragment
        val webView = browser.binding!!.d
        // the web shop's rate-app link: the app takes it and shows the rating
        fun rateAppLink() = assertTrue(webView.offerLink("shopapp://rateApp"))
        // the shop's translation of the e-mail hint, put in here: the session keeps the first
        // test's translator, so the shop's translations go to that test's database
        runBlocking(Dispatchers.IO) { UpdateTranslationsTask(Translator.instance!!, "de_DE", listOf(TranslationItem(0, "E-mail", "E-Mail", "de_DE"))).execute() }
        // offerLink must return true, meaning the app handled the link and the web view did not
        // load it.
        rateAppLink()
        val fragments = browser.parentFragmentManager
        // The angry face counts as a negative rating, which leads on to BadReviewDialog.
        fragments.dialog("RatingDialog").findViewById<View>(R.id.ratingAngry)!!.performClick()

        // a negative rating asks for feedback and sends it with the rating
        val before = server.feedback().size
        // Fills in and sends the feedback form; the hint check proves the translation stored above
        // reaches the form.
        fun send(text: String) {
            val form = fragments.dialog("BadReviewDialog")
            assertEquals("E-Mail", form.findViewById<TextInputLayout>(R.id.emailLayout)!!.hint.toString())
            form.findViewById<TextView>(R.id.feedbackInput)!!.text = text
            form.findViewById<TextView>(R.id.emailInput)!!.text = "anna@example.org"
            form.findViewById<Button>(R.id.rightButton)!!.performClick()
        }
        send("The search is slow")
        // getOrNull(before) waits for exactly the entry this send adds, whatever earlier tests
        // left on the server.
        val sent = await("feedback") { server.feedback().getOrNull(before) }
        assertEquals("angry", sent.get("emojiRating").asString)
        assertEquals("The search is slow", sent.get("feedback").asString)
        assertTrue(DataStorePreferences.isAppRatingDialogDisplayed())
        // Sending closes BadReviewDialog and marks the rating dialog as shown.
        assertFalse(fragments.fragments.any { it.tag == "BadReviewDialog" })

        // empty feedback goes out as it is: the code only skips a missing input field
        rateAppLink()
        // The neutral face also leads to the feedback form.
        fragments.dialog("RatingDialog").findViewById<View>(R.id.ratingNeutral)!!.performClick()
        send("")
        // The second entry, at before + 1, arrives with an empty feedback string.
        assertEquals("", await("empty feedback") { server.feedback().getOrNull(before + 1) }.get("feedback").asString)

        // a positive rating thanks and opens the store listing
        rateAppLink()
        fragments.dialog("RatingDialog").findViewById<View>(R.id.ratingLove)!!.performClick()
        // The positive branch's thank-you dialog opens the store listing for the app's own
        // package.
        fragments.dialog("GoodReviewDialog").findViewById<Button>(R.id.rightButton)!!.performClick()
        assertEquals("market://details?id=" + main.packageName, shadowOf(main).nextStartedActivity.dataString)
    }
}
