package app.login

import app.api.closeTheTranslations
import app.api.await
import androidx.fragment.app.FragmentActivity
import app.api.ShopApiTest
import app.datastore2.DataStorePreferences
import app.datastore2.PasswordLogin
import app.datastore2.RemoteAccountLogin
import app.datastore2.SessionManager
import app.datastore2.Translator
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.recaptcha.Recaptcha
import com.google.android.recaptcha.RecaptchaAction
import androidx.credentials.CreateCredentialResponse
import androidx.credentials.CreatePublicKeyCredentialRequest
import androidx.credentials.CreatePublicKeyCredentialResponse
import androidx.credentials.CredentialManagerCallback
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.GetPublicKeyCredentialOption
import androidx.credentials.PublicKeyCredential
import androidx.credentials.exceptions.CreateCredentialException
import androidx.credentials.exceptions.GetCredentialException
import app.datastore2.PasskeyCallback
import com.google.gson.Gson
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.DoResetPasskeyBody
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.RegistrationBody
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.auth.CheckUserAuthorizationBody
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.auth.VerifyAuthenticationPasskeyBody
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.auth.VerifyRegisterPasskeyBody
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.auth.CheckUserAuthorizationResponse
import passkeyprovider.DevicePasskeyProvider
import requests.VerifyRegisterPasskeyRequest
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.EmailBody
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.RemoteAccount
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import io.reactivex.rxjava3.functions.Consumer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import shopserver.ShopServer

/**
 * The login requests that the login screens hand their input to (PasswordLogin with the reCAPTCHA
 * token, RemoteAccountLogin with a Google or Facebook ID token), against the shop server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class LoginRequestsTest {
    private val server = ShopApiTest.shopServer
    private lateinit var session: SessionManager
    private lateinit var owner: FragmentActivity

    @Before
    fun pointTheAppAtTheServer() {
        Translator.getInstance(RuntimeEnvironment.getApplication())
        DataStorePreferences.setApiUrl(server.baseUrl().removeSuffix("/"))
        session = SessionManager.getInstance()
        session.updateSettings("de_DE", server.baseUrl().removeSuffix("/"), null, false, false, null)
        session.refreshAuthBlocking()
        owner = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    @After
    fun closeDatabase() {
        server.requireRecaptcha(false)
        // the next test starts logged out, with a device token
        DataStorePreferences.setRefreshToken("")
        DataStorePreferences.setLoggedIn(false)
        DataStorePreferences.setDeviceTokenExpires(0)
        closeTheTranslations()
    }

    /** What a login request hands its callbacks: the shop response, or the error. */
    private fun outcome(start: (Consumer<Any>, Consumer<Any>) -> Unit): Any {
        var result: Any? = null
        start(Consumer { result = it }, Consumer { result = it })
        return await("login answer") { result }
    }

    private fun recaptchaToken() = runBlocking {
        Recaptcha.getClient(RuntimeEnvironment.getApplication(), "site-key").getOrThrow()
            .execute(RecaptchaAction.custom("appLogin")).getOrThrow()
    }

    @Test
    fun passwordLoginWithTheResetPasswordThenAWrongOne() {
        // the password is set through the reset mail's phrase, as the password reset does it
        val api = session.apiHolder.api
        val device = DataStorePreferences.getAccessToken()
        val mail = "anna.berg@example.com"
        api.startPasskeyReset(device, EmailBody(mail)).blockingFirst()
        val phrase = server.outbox().last { it.to() == mail }.phrase()
        assertTrue(api.resetPasskey(device, DoResetPasskeyBody(mail, phrase, "Kl4ngwerk!Berlin")).blockingFirst().isSuccessful)

        server.requireRecaptcha(true)
        val typeBefore = DataStorePreferences.getLatestLoginType()
        val wrong = outcome { ok, err -> PasswordLogin(session, mail, "Kl4ngwerk!Hamburg", "", recaptchaToken(), owner).login(ok, err) }
        assertFalse(wrong is ShopResponse<*> && wrong.isSuccess)
        assertEquals(typeBefore, DataStorePreferences.getLatestLoginType())
        assertEquals(device, DataStorePreferences.getAccessToken())

        val right = outcome { ok, err -> PasswordLogin(session, mail, "Kl4ngwerk!Berlin", "", recaptchaToken(), owner).login(ok, err) }
        assertTrue(right.toString(), right is ShopResponse<*> && right.isSuccess)
        assertEquals("LARGE", DataStorePreferences.getLatestLoginType())
        assertTrue(DataStorePreferences.isLoggedIn())
        assertNotEquals(device, DataStorePreferences.getAccessToken())
    }

    @Test
    fun googleAndFacebookSignInThroughTheirIdTokens() {
        // Google: the account picked on the device, its ID token from silent sign-in
        GoogleSignIn.chooseAccount("ben.kraus@example.com", "Ben", "Kraus")
        val client = GoogleSignIn.getClient(owner, GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build())
        val google = RemoteAccount().apply { googleIDToken = client.silentSignIn().result.idToken; setoAuthProviderID("GooglePlus") }
        val viaGoogle = outcome { ok, err -> RemoteAccountLogin(session, google, "GOOGLE", owner).login(ok, err) }
        assertTrue(viaGoogle.toString(), viaGoogle is ShopResponse<*> && viaGoogle.isSuccess)
        assertEquals("GOOGLE", DataStorePreferences.getLatestLoginType())

        // Facebook: a new customer is created from the token's e-mail
        val facebook = RemoteAccount().apply {
            facebookToken = ShopServer.fakeIdToken("facebook", "dora.lind@example.com", "Dora", "Lind"); setoAuthProviderID("facebook")
        }
        val viaFacebook = outcome { ok, err -> RemoteAccountLogin(session, facebook, "FACEBOOK", owner).login(ok, err) }
        assertTrue(viaFacebook.toString(), viaFacebook is ShopResponse<*> && viaFacebook.isSuccess)
        assertEquals("FACEBOOK", DataStorePreferences.getLatestLoginType())

        // a token that the IdP did not sign is refused, and the stored login stays
        val forged = RemoteAccount().apply { facebookToken = "x.y.z"; setoAuthProviderID("facebook") }
        val refused = outcome { ok, err -> RemoteAccountLogin(session, forged, "GOOGLE", owner).login(ok, err) }
        assertFalse(refused is ShopResponse<*> && refused.isSuccess)
        assertEquals("FACEBOOK", DataStorePreferences.getLatestLoginType())
    }

    /** What the device's passkey provider answers: its callback's result. */
    private fun <R, E : Any> provider(call: (CredentialManagerCallback<R, E>) -> Unit): R {
        var answer: R? = null
        call(object : CredentialManagerCallback<R, E> {
            override fun onResult(result: R) { answer = result }
            override fun onError(e: E) = throw AssertionError(e.toString())
        })
        return answer!!
    }

    @Test
    fun registrationWithAPasskeyThenSignInWithIt() {
        val api = session.apiHolder.api
        val mail = "erik.sand@example.com"
        // registration without password: the shop answers with the passkey creation options
        val registered = api.register(" Bearer " + DataStorePreferences.getAccessToken(),
            RegistrationBody(1, "Erik", "Sand", 0, mail, null, null, true, 1)).blockingFirst().body()!!
        val user = registered.data!!
        session.saveAuthData(user.access_token, null, null, null, user.expires_in)
        val options = Gson().toJson(user.passkeyData)
        val device = DevicePasskeyProvider(owner)
        val created = provider<CreateCredentialResponse, CreateCredentialException> { cb ->
            device.onCreateCredential(owner, CreatePublicKeyCredentialRequest(options), null, Runnable::run, cb)
        } as CreatePublicKeyCredentialResponse
        val body = VerifyRegisterPasskeyBody().apply { setEmail(mail); setRegistrationOptions(created.registrationResponseJson) }
        val verified = outcome { ok, err -> VerifyRegisterPasskeyRequest(session, body, owner).execute(ok, err) }
        assertTrue(verified.toString(), verified is ShopResponse<*> && verified.isSuccess)
        assertTrue(DataStorePreferences.isLoggedIn())

        // the e-mail step finds the passkey; its assertion signs the user in
        val check = api.checkUserAuthorization(CheckUserAuthorizationBody(mail)).blockingFirst().body()!!.data as CheckUserAuthorizationResponse
        val assertion = provider<GetCredentialResponse, GetCredentialException> { cb ->
            device.onGetCredential(owner, GetCredentialRequest(listOf(GetPublicKeyCredentialOption(check.json!!))), null, Runnable::run, cb)
        }
        val json = (assertion.credential as PublicKeyCredential).authenticationResponseJson
        val signIn = VerifyAuthenticationPasskeyBody(android.util.Base64.encodeToString(json.toByteArray(), android.util.Base64.DEFAULT), mail).apply { setChallenge(check.challenge) }
        var signedIn: Any? = null
        PasskeyCallback(session) { signedIn = it }.accept(api.verifyAuthenticationPasskey(" Bearer " + DataStorePreferences.getAccessToken(), signIn).blockingFirst().body()!!)
        assertTrue(signedIn.toString(), (signedIn as ShopResponse<*>).isSuccess)
    }
}
