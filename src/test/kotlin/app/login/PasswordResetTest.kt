/*
 * Drives the password reset end to end under Robolectric, using the app's real screens. The
 * account tab's login button starts LoginActivity, and the e-mail step leads to the password step.
 * Its forgot-password path asks the shop server for a code, which is then read back from the
 * server's outbox. A weak password and then a strong one are checked against the rule indicators,
 * a reversed code is refused, and the right code returns to a fresh login screen where the new
 * password logs in. AccountSession carries the signed-in state and is closed after the test.
 */
package app.login

import app.api.screen
import android.widget.TextView
import app.account.AccountSession
import app.account.AccountSession.screen
import app.api.ShopApiTest
import app.api.await
import app.auth.LoginOptionsFragment
import app.datastore2.DataStorePreferences
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.activity.LoginActivity
import de.syritia.blaetterkatalog.customer.emp.fragments.MyEmpFragment
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.LargeLoginFragment
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.UsePasswordFragment
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.UsePasswordStartFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * Password reset: the login screen's "forgot password" (LoginActivity as the account tab
 * opens it) mails a reset code through the shop server stand-in; the new password is set with it,
 * a weak one is held back by the rules, a wrong code shows the shop's message, and the login takes
 * the new one.
 */
@RunWith(RobolectricTestRunner::class)
class PasswordResetTest {
    private val server = ShopApiTest.shopServer

    /**
     * Runs after every test, so a login made here does not carry into another test class.
     */
    @After
    fun signOut() = AccountSession.close()

    /**
     * A rule row counts as met only when its left compound drawable was created from the checked
     * icon; any other drawable there gives false.
     */
    private fun TextView.ruleMet() = shadowOf(compoundDrawables[0]).createdFromResId == R.drawable.ic_checked

    @Test
    fun forgottenPasswordIsResetWithTheMailedCodeThenLogsIn() {
        AccountSession.loadTheShop()
        // Sets the remote config defaults from XML so that feature flags read known values.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults)
        // Clears the stored last login type, so that no earlier social login decides the first
        // screen and the e-mail login comes up.
        DataStorePreferences.writeValueBlocking(DataStorePreferences.latestLoginType, "")
        val main = AccountSession.openAccountTab()
        val tab = main.screen() as MyEmpFragment
        // The login options become the tab's first child fragment once it has loaded; await polls
        // until the cast succeeds. The click records LoginActivity's intent as the main activity's
        // next started activity.
        await("login options") { tab.childFragmentManager.fragments.firstOrNull() as? LoginOptionsFragment }.binding!!.userLogin.performClick()
        // Robolectric only records started activities, so the intent the tab fired is built into a
        // LoginActivity here.
        val login = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()

        // the e-mail step, then "forgot password" in the password step
        val mail = "clara.voss@example.com"
        val loginScreen = login.screen() as LargeLoginFragment
        loginScreen.binding!!.emailInputLayout.editText!!.setText(mail)
        loginScreen.binding!!.loginButton.performClick()
        // isEmailStep turns false once the screen has moved on to the password step; takeIf gives
        // null until then, which keeps await polling.
        await("password step") { loginScreen.takeIf { !it.isEmailStep } }
        loginScreen.binding!!.forgotPasswordButton.performClick()
        // The outbox size is taken before the request, so that only mails sent by the next click
        // are searched below.
        val mailsBefore = server.outbox().size
        (login.screen() as UsePasswordStartFragment).binding!!.button.performClick()
        // The code form replaces the start screen once the request has returned.
        val form = await("reset form") { login.screen() as? UsePasswordFragment }.binding!!
        // single fails if the new mails hold no reset mail for this address or hold more than one,
        // so a duplicate send also fails the test.
        val code = server.outbox().drop(mailsBefore).single { it.to() == mail && it.kind() == "reset" }.phrase()
        assertEquals("We have sent a code to $mail.", form.emailMessage.text.toString())

        // a weak password: the rules show what it misses, and nothing is sent
        form.inputField.setText(code)
        // Nine lowercase letters fail the length, combination and case rules but pass the pattern
        // rule.
        form.inputPassword.setText("klangwerk")
        assertFalse(form.pwRuleLength.ruleMet())
        assertFalse(form.pwRuleCombination.ruleMet())
        assertFalse(form.pwRuleLowerUpperCase.ruleMet())
        assertTrue(form.pwRulePattern.ruleMet())
        form.submitButton.performClick()
        // Drains the main looper so that any posted work has run; the code form still being the
        // screen shows that the unmet rules stopped the submit.
        ShadowLooper.idleMainLooper()
        assertTrue(login.screen() is UsePasswordFragment)

        // Upper and lower case, a digit, a symbol and seventeen characters in all, with no part of
        // the name or e-mail: every rule shows as met.
        form.inputPassword.setText("Kl4ngwerk!Leipzig")
        assertTrue(listOf(form.pwRuleLength, form.pwRuleCombination, form.pwRuleLowerUpperCase, form.pwRuleNameEmail, form.pwRulePattern).all { it.ruleMet() })
        // a wrong code: the shop's message at the code, and the form stays
        form.inputField.setText(code.reversed())
        // The reversed code has the right form, so only the shop can refuse it, and the shop's
        // German message ends up as the code field's error.
        form.submitButton.performClick()
        assertEquals("Der Wiederherstellungscode ist ungültig oder abgelaufen.", await("code refused") { form.inputField.error }.toString())
        assertTrue(login.screen() is UsePasswordFragment)

        form.inputField.setText(code)
        form.submitButton.performClick()
        // After the reset, LoginActivity navigates to a new login fragment; the identity check
        // keeps await from taking the old instance that loginScreen still holds.
        val again = await("login step again") { (login.screen() as? LargeLoginFragment)?.takeIf { it !== loginScreen } }

        again.binding!!.emailInputLayout.editText!!.setText(mail)
        again.binding!!.loginButton.performClick()
        await("password step") { again.takeIf { !it.isEmailStep } }
        again.binding!!.passwordLayout.editText!!.setText("Kl4ngwerk!Leipzig")
        again.binding!!.loginButton.performClick()
        // The activity finishes once the login succeeds, and only then are its result code and the
        // stored login state read.
        await("login result") { login.takeIf { it.isFinishing } }
        assertEquals(9, shadowOf(login).resultCode)
        assertTrue(DataStorePreferences.isLoggedIn())
    }
}
