/*
 * Covers registration as it starts from the web shop's registration link. The browser's link offer
 * starts LoginActivity with startWithRegistration; its first form takes the name, birthday, ads
 * consent and e-mail, and its second step sets a password or a passkey. One test fills the whole
 * form through its inputs. The others use passwordStep to go straight to the second step through
 * the navigation controller, passing the details LoginActivity would hand on. Results are read
 * from the activity's result, the login state in DataStorePreferences, and the shop's API for the
 * stored customer.
 */
package app.login

import app.api.startTheMainScreen
import app.api.result
import app.api.screen
import app.api.offerLink
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import app.account.AccountSession
import app.api.ShopApiTest
import app.api.await
import app.api.browser
import app.datastore2.DataStorePreferences
import app.datastore2.SessionManager
import app.ui.click.CustomDialogFragment
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.activity.LoginActivity
import de.syritia.blaetterkatalog.customer.emp.activity.MainActivity
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.RegistrationAuthenticationFragment
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.RegistrationFragment
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.BasicUserDataBody
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.auth.CheckUserAuthorizationBody
import java.util.Calendar
import java.util.GregorianCalendar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * The registration, as the web shop's registration link opens LoginActivity
 * (startWithRegistration), against the shop server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class RegistrationTest {
    private val server = ShopApiTest.shopServer
    private lateinit var main: MainActivity

    @Before
    fun openTheMainScreen() {
        AccountSession.loadTheShop()
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults)
        // Every test starts from a fresh main screen, with the shop loaded and the remote config
        // defaults in place.
        main = startTheMainScreen()
    }

    @After
    fun signOut() = AccountSession.close()

    /** LoginActivity as a registration link on the web shop's page opens it. */
    private fun registrationFromTheShop(): LoginActivity {
        // The URL is built on the stored base URL so that it points at the configured shop; the
        // test needs offerLink to report true for it.
        assertTrue(main.browser().binding!!.d.offerLink(DataStorePreferences.getBaseUrl() + "/registration"))
        // The intent the link fired is the main activity's next started one; it must carry
        // startWithRegistration for LoginActivity to open on the registration form.
        val intent: Intent = shadowOf(main).nextStartedActivity
        assertTrue(intent.getBooleanExtra("startWithRegistration", false))
        return Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
    }

    /** The form's second step with the form's details, as LoginActivity.registerUser opens it. */
    private fun LoginActivity.passwordStep(first: String, last: String, mail: String): RegistrationAuthenticationFragment {
        // Uses the same keys the first form hands on; a fixed birthday and rejectAds set to false
        // fill in what this shortcut skips.
        val details = Bundle().apply {
            putString("forename", first); putString("lastname", last); putString("email", mail)
            putString("birthdate", "12.05.1990"); putBoolean("rejectAds", false)
        }
        // Navigates the current screen's controller straight to the second step, leaving out the
        // first form entirely.
        NavHostFragment.findNavController(screen()).navigate(R.id.registrationAuthenticatorFragment, details)
        return screen() as RegistrationAuthenticationFragment
    }

    /**
     * Unlike the reset form, the registration form marks a met rule with the check-box drawable.
     */
    private fun TextView.ruleMet() = shadowOf(compoundDrawables[0]).createdFromResId == R.drawable.ic_check_box

    @Test
    fun registrationFromTheShopsLinkBadEmailWeakPasswordThenCreatedAndLoggedIn() {
        val login = registrationFromTheShop()
        val form = login.screen() as RegistrationFragment
        val binding = form.binding!!
        binding.inputFirstName.setText("Lena")
        binding.inputLastName.setText("Vogt")
        // a letter outside the name's alphabet is refused, and the name stays as it was
        binding.inputFirstName.text!!.append("Ж")
        // The input filter drops the Cyrillic letter instead of appending it.
        assertEquals("Lena", binding.inputFirstName.text.toString())
        // the birthday typed digit by digit: the mask fills in the dots
        val keyboard = binding.birthdateInput.onCreateInputConnection(EditorInfo())!!
        "03111994".forEach { keyboard.commitText(it.toString(), 1) }
        // Each digit is committed on its own through the input connection, which is the keyboard's
        // path, so the mask runs once per digit as it would for a user.
        assertEquals("03.11.1994", binding.birthdateInput.text.toString())
        // Toggles the ads consent row by clicking its root view.
        binding.adsConsent.root.performClick()
        // a bad e-mail: the field says so when it is left, and the form cannot be sent
        binding.inputEmail.requestFocus()
        binding.inputEmail.setText("lena.vogt@example")
        // The check runs when focus leaves the field: the address lacks a top-level domain, so the
        // error is set, and the submit button stays disabled while it is.
        binding.inputFirstName.requestFocus()
        assertNotNull(binding.emailLayout.error)
        assertFalse(binding.submitButton.isEnabled)
        binding.inputEmail.setText("lena.vogt@example.com")
        // A valid address clears the error at once, with no further change of focus.
        assertNull(binding.emailLayout.error)
        assertTrue(binding.submitButton.isEnabled)
        binding.submitButton.performClick()

        // LoginActivity takes the form's details to the second step
        val step = await("password step") { login.screen() as? RegistrationAuthenticationFragment }
        // The second step keeps the e-mail address from the first one.
        assertEquals("lena.vogt@example.com", step.email)
        val auth = step.binding!!
        // Password is the preselected way to authenticate.
        assertTrue(auth.passwordRadio.isChecked)
        // a weak password: its rules stay unmet and nothing is sent
        auth.inputPassword.setText("lenavogt1234")
        assertFalse(auth.pwRuleLowerUpperCase.ruleMet())
        assertFalse(auth.pwRuleNameEmail.ruleMet())
        assertFalse(auth.pwRulePattern.ruleMet())
        // The request count is taken before the click; if it is equal afterwards, the weak
        // password never reached the shop.
        val sent = server.requests().size
        auth.submitButton.performClick()
        // Drains the main looper so that a request posted for later would also have been counted.
        ShadowLooper.idleMainLooper()
        assertEquals(sent, server.requests().size)

        auth.inputPassword.setText("Kl4ngwerk!Bonn")
        assertTrue(listOf(auth.pwRuleLength, auth.pwRuleCombination, auth.pwRuleLowerUpperCase, auth.pwRuleNameEmail, auth.pwRulePattern).all { it.ruleMet() })
        auth.submitButton.performClick()
        // Registration logs the new customer in directly; no separate login step is driven.
        assertEquals(8, login.result())
        assertTrue(DataStorePreferences.isLoggedIn())
        // the shop stored the typed birthday with the new customer
        val user = SessionManager.getInstance().apiHolder.api.fetchBasicUserData(" Bearer " + DataStorePreferences.getAccessToken(), BasicUserDataBody())
            .blockingFirst().body()!!.data!!.user
        assertEquals("1994-11-03", user.birthday)
    }

    @Test
    fun theBirthdayMaskPadsShortInputAndClampsDatesToPlausibleOnes() {
        // The formatter is called directly with the mask pattern, the raw digits and the previous
        // text.
        val format = RegistrationFragment.BirthdayFormatter
        // Three digits: 1 and 2 fill the day, the dot follows, 0 starts the month, and the
        // remaining places keep their mask letters; 4 is the cursor position right after "12.0".
        assertEquals(q8.BirthdayResult("12.0M.YYYY", 4), format.format("DDMMYYYY", "120", "00.00.0000"))
        // Out-of-range parts are pulled into range: day 00 becomes 01, month 13 becomes 12 and
        // year 1899 becomes 1900.
        assertEquals("01.12.1900", format.format("DDMMYYYY", "00131899", "").data)
        // the latest year is twelve years back; the 31st of February becomes that February's last day
        val year = Calendar.getInstance().get(Calendar.YEAR) - 12
        // The expected day comes from the calendar itself, so the check holds for leap years (29)
        // and other years (28) alike.
        val february = GregorianCalendar(year, Calendar.FEBRUARY, 1).getActualMaximum(Calendar.DAY_OF_MONTH)
        // Year 2999 is first brought down to the latest allowed year, and then day 31 is fitted to
        // that February.
        assertEquals("$february.02.$year", format.format("DDMMYYYY", "31022999", "").data)
    }

    @Test
    fun registrationWithAPasskeyInsteadOfAPassword() {
        val login = registrationFromTheShop()
        val step = login.passwordStep("Mira", "Lutz", "mira.lutz@example.com")
        val auth = step.binding!!
        // With the defaults from the @Before, the passkey choice is shown; the test below hides it
        // by setting passkey_featureFlag to false.
        assertEquals(View.VISIBLE, auth.passkeyOptions.visibility)
        auth.passkeyRadio.isChecked = true
        // Choosing the passkey hides the password fields, so no password is typed.
        assertEquals(View.GONE, auth.passwordContainer.visibility)
        auth.submitButton.performClick()
        // no password: the shop's creation options, the device's passkey, its verification, then the login
        assertEquals(8, login.result())
        // The shop's authorization check for the new address returns data, which shows that the
        // account exists.
        val check = SessionManager.getInstance().apiHolder.api.checkUserAuthorization(CheckUserAuthorizationBody("mira.lutz@example.com")).blockingFirst().body()!!
        assertNotNull(check.data)
    }

    @Test
    fun withPasskeysSwitchedOffThePasswordAloneRegisters() {
        // Replaces the defaults with a map that switches off only the passkey flag, before the
        // login screen reads it.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("passkey_featureFlag" to false))
        val login = registrationFromTheShop()
        val step = login.passwordStep("Jonas", "Keller", "jonas.keller@example.com")
        assertEquals(View.GONE, step.binding!!.passkeyOptions.visibility)
        // A strong password straight away, with no weak attempt first.
        step.binding!!.inputPassword.setText("Kl4ngwerk!Trier")
        step.binding!!.submitButton.performClick()
        assertEquals(8, login.result())
        assertTrue(DataStorePreferences.isLoggedIn())
    }

    @Test
    fun anEmailThatIsRegisteredAlreadyIsShownAsTheShopsError() {
        val login = registrationFromTheShop()
        // This address is already registered with the shop, so creating the account fails.
        val step = login.passwordStep("Anna", "Berg", "anna.berg@example.com")
        step.binding!!.inputPassword.setText("Kl4ngwerk!Essen")
        step.binding!!.submitButton.performClick()
        // The failure shows as a CustomDialogFragment in the same fragment manager as the step;
        // await keeps polling until it has been added.
        val dialog = await("error dialog") { step.parentFragmentManager.fragments.firstOrNull { it is CustomDialogFragment } }
        assertNotNull(dialog)
        assertFalse(DataStorePreferences.isLoggedIn())
    }
}
