package app.login

import app.api.startTheMainScreen
import app.api.result
import app.api.screen
import app.api.offerLink
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.credentials.CreateCredentialResponse
import androidx.credentials.CreatePublicKeyCredentialRequest
import androidx.credentials.CreatePublicKeyCredentialResponse
import androidx.credentials.CredentialManagerCallback
import androidx.credentials.exceptions.CreateCredentialException
import app.account.AccountSession
import app.account.AccountSession.screen
import app.api.ShopApiTest
import app.api.await
import app.api.browser
import app.auth.LoginOptionsFragment
import app.datastore2.DataStorePreferences
import app.datastore2.SessionManager
import app.datastore2.Translator
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.activity.LoginActivity
import de.syritia.blaetterkatalog.customer.emp.activity.MainActivity
import de.syritia.blaetterkatalog.customer.emp.fragments.MyEmpFragment
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.LargeLoginFragment
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.PasskeyRecoveryFragment
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.PasskeyRecoveryStartFragment
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.DoResetPasskeyBody
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.EmailBody
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.RegistrationBody
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.auth.VerifyRegisterPasskeyBody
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
import passkeyprovider.DevicePasskeyProvider

/**
 * The login screen (LoginActivity on LargeLoginFragment) as the web shop's login links and
 * the account tab open it, and the passkey recovery that it offers, against the shop server
 * stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class LoginScreenTest {
    private val server = ShopApiTest.shopServer
    private lateinit var main: MainActivity

    @Before
    fun openTheMainScreen() {
        AccountSession.loadTheShop()
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults)
        // no social login last on this device (that would open the social login screen)
        DataStorePreferences.writeValueBlocking(DataStorePreferences.latestLoginType, "")
        main = startTheMainScreen()
    }

    @After
    fun signOut() {
        server.requireRecaptcha(false)
        AccountSession.close()
    }

    /** LoginActivity started with the intent the app built, and the login screen it shows. */
    private fun startLogin(intent: Intent): Pair<LoginActivity, LargeLoginFragment> {
        val login = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        return login to login.screen() as LargeLoginFragment
    }

    /** The login screen as a link on the web shop's page opens it. */
    private fun loginFromTheShop(url: String): Pair<LoginActivity, LargeLoginFragment> {
        assertTrue(main.browser().binding!!.d.offerLink(url))
        return startLogin(shadowOf(main).nextStartedActivity)
    }

    private fun LargeLoginFragment.submit(field: TextInputLayout, text: String) {
        field.editText!!.setText(text)
        binding!!.loginButton.performClick()
    }

    /** A passkey made by the device's provider for the options [passkeyData]. */
    private fun createPasskey(passkeyData: Any?): CreatePublicKeyCredentialResponse {
        var created: CreateCredentialResponse? = null
        DevicePasskeyProvider(main).onCreateCredential(main, CreatePublicKeyCredentialRequest(Gson().toJson(passkeyData)), null, Runnable::run,
            object : CredentialManagerCallback<CreateCredentialResponse, CreateCredentialException> {
                override fun onResult(result: CreateCredentialResponse) { created = result }
                override fun onError(e: CreateCredentialException) = throw AssertionError(e)
            })
        return created as CreatePublicKeyCredentialResponse
    }

    /** A customer who registered with a passkey that the shop verified; returns the creation options. */
    private fun registerWithAPasskey(mail: String, first: String, last: String): Any? {
        val api = SessionManager.getInstance().apiHolder.api
        val user = api.register(" Bearer " + DataStorePreferences.getAccessToken(),
            RegistrationBody(2, first, last, 0, mail, null, null, true, 1)).blockingFirst().body()!!.data!!
        val passkey = VerifyRegisterPasskeyBody().apply { setEmail(mail); setRegistrationOptions(createPasskey(user.passkeyData).registrationResponseJson) }
        assertTrue(api.verifyRegisterPasskey(" Bearer " + user.access_token, passkey).blockingFirst().body()!!.isSuccess)
        return user.passkeyData
    }

    @Test
    fun passwordLoginFromTheShopsLoginLinkWrongThenRight() {
        // the user's password, set through the reset mail's phrase as the password reset does it
        val mail = "anna.berg@example.com"
        val api = SessionManager.getInstance().apiHolder.api
        api.startPasskeyReset(DataStorePreferences.getAccessToken(), EmailBody(mail)).blockingFirst()
        val phrase = server.outbox().last { it.to() == mail }.phrase()
        api.resetPasskey(DataStorePreferences.getAccessToken(), DoResetPasskeyBody(mail, phrase, "Kl4ngwerk!Berlin")).blockingFirst()
        server.requireRecaptcha(true)
        // a device without an earlier login: the login asks reCAPTCHA for a token
        DataStorePreferences.setSecFeatureValue("")

        val (login, screen) = loginFromTheShop("https://www.merchshop.de.example/log_login/")
        val binding = screen.binding!!
        assertEquals(View.GONE, binding.withoutAccountButton.visibility)
        // the e-mail step: no passkey for this user, so the password step follows
        screen.submit(binding.emailInputLayout, mail)
        await("password step") { binding.passwordContainer.takeIf { it.visibility == View.VISIBLE } }
        screen.submit(binding.passwordLayout, "Kl4ngwerk!Hamburg")
        assertEquals("E-Mail-Adresse oder Passwort ist falsch.", await("error shown") { binding.passwordLayout.error }.toString())
        assertFalse(DataStorePreferences.isLoggedIn())

        screen.submit(binding.passwordLayout, "Kl4ngwerk!Berlin")
        assertEquals(8, login.result())
        assertTrue(DataStorePreferences.isLoggedIn())
        assertEquals("LARGE", DataStorePreferences.getLatestLoginType())
        assertEquals(mail, DataStorePreferences.readValueBlocking(DataStorePreferences.loginName, ""))

        // the web shop asks its page for its address and reloads it with the login
        shadowOf(main).receiveResult(login.intent, 8, shadowOf(login).resultIntent)
        val web = shadowOf(main.browser().binding!!.d)
        web.lastEvaluatedJavascriptCallback.onReceiveValue("\"" + DataStorePreferences.getBaseUrl() + "/account\"")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(DataStorePreferences.getBaseUrl() + "/account", main.browser().currentUrl)
        assertEquals(1, web.reloadInvocations)
    }

    @Test
    fun anEmailWithAPasskeySignsInWithItFromTheAccountTab() {
        // a customer who registered with a passkey on this device (the stand-in provider keeps it)
        val mail = "greta.holm@example.com"
        registerWithAPasskey(mail, "Greta", "Holm")

        // the account tab's login button opens the login screen, forwarding to the account
        main.binding!!.bottomNavigationView.selectedItemId = R.id.myEmpFragment
        val tab = main.screen() as MyEmpFragment
        await("login options") { tab.childFragmentManager.fragments.firstOrNull() as? LoginOptionsFragment }.binding!!.userLogin.performClick()
        val (login, screen) = startLogin(shadowOf(main).nextStartedActivity)
        screen.submit(screen.binding!!.emailInputLayout, mail)
        assertEquals(9, login.result())
        assertEquals(View.GONE, screen.binding!!.passwordContainer.visibility)
        assertTrue(DataStorePreferences.isLoggedIn())
    }

    @Test
    fun aPasskeyThisDeviceLacksIsRecoveredWithTheMailedPhrase() {
        // the shop verified Jonas's passkey, but this device no longer holds it: the provider keeps
        // one passkey per customer, and a newer one that never reached the shop replaced it
        val mail = "jonas.ried@example.com"
        createPasskey(registerWithAPasskey(mail, "Jonas", "Ried"))

        // the e-mail step's passkey sign-in fails, and the screen offers the passkey recovery
        val (login, screen) = loginFromTheShop("https://www.merchshop.de.example/log_login/")
        screen.submit(screen.binding!!.emailInputLayout, mail)
        await("recovery offered") { screen.binding!!.recoverPasskeyButton.takeIf { it.visibility == View.VISIBLE } }.performClick()
        (login.screen() as PasskeyRecoveryStartFragment).binding!!.button.performClick()

        // the shop mailed the phrase; the recovery screen asks for it
        val recovery = await("recovery screen") { login.screen() as? PasskeyRecoveryFragment }
        assertEquals(mail, recovery.email)
        assertEquals("Create new passkey", recovery.binding!!.button.text.toString())
        // a wrong phrase: the shop's message at the field, and the screen stays
        val phrase = server.outbox().last { it.to() == mail && it.kind() == "recovery" }.phrase()
        recovery.binding!!.inputLayout.editText!!.setText(phrase.reversed())
        recovery.binding!!.button.performClick()
        assertEquals("Der Wiederherstellungscode ist ungültig oder abgelaufen.", await("phrase refused") { recovery.binding!!.inputLayout.error }.toString())
        assertTrue(login.screen() is PasskeyRecoveryFragment)
        recovery.binding!!.inputLayout.editText!!.setText(phrase)
        recovery.binding!!.button.performClick()

        // the device made a new passkey and the shop verified it: he is logged in
        await("passkey verified") { server.requests().lastOrNull()?.takeIf { it.contains("verifyRegistrationOptions") } }
        await("logged in") { DataStorePreferences.isLoggedIn().takeIf { it } }
        // the login ends with the screen, so none of its writes lands after this test's logout
        login.result()
    }

    @Test
    fun theCheckoutsLoginContinuesWithoutAccount() {
        val (login, screen) = loginFromTheShop(DataStorePreferences.getBaseUrl() + "/checkout?step=checkoutAppLogin")
        screen.binding!!.withoutAccountButton.performClick()
        assertEquals(7, login.result())
        assertFalse(DataStorePreferences.isLoggedIn())
        // the web shop posts its checkout with the guest flag
        shadowOf(main).receiveResult(login.intent, 7, shadowOf(login).resultIntent)
        assertEquals(Translator.getInstance(main).translate("LINK_CHECKOUT"), main.browser().currentUrl)
        assertEquals("step=init&guest=true", main.browser().postContent)
    }
}
