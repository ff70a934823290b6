/*
 * Exercises the Google and Facebook logins on the social screen against the shop server. The
 * device's Google account is chosen through GoogleSignIn.chooseAccount, and the Facebook login is
 * given as the SDK's current AccessToken. openLogin stores a last login type, opens the account
 * tab and builds LoginActivity from the intent the tab's login button fires; that type decides
 * whether the social screen or the e-mail screen comes first. Before each test the shop is loaded.
 * After each test Google is signed out, the Facebook token is cleared and the session is closed,
 * so no test's login carries into the next.
 */
package app.login

import app.api.result
import app.api.screen
import app.account.AccountSession
import app.account.AccountSession.nextStarted
import app.account.AccountSession.screen
import app.auth.LoginOptionsFragment
import app.datastore2.DataStorePreferences
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.ui.click.CustomDialogFragment
import com.facebook.AccessToken
import com.facebook.AccessTokenSource
import com.facebook.FacebookActivity
import java.util.Date
import com.google.android.gms.auth.api.signin.GoogleSignIn
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.activity.LoginActivity
import de.syritia.blaetterkatalog.customer.emp.fragments.MyEmpFragment
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.LargeLoginFragment
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.SocialLoginFragment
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
import shopserver.ShopServer

/**
 * The social login. The account tab's login button opens LoginActivity; with Google or
 * Facebook as the last login type it starts on the social screen, whose buttons (LoginFragment)
 * sign in with the account picked on the device or the current Facebook token.
 */
@RunWith(RobolectricTestRunner::class)
class SocialLoginTest {
    @Before
    fun loadTheShop() = AccountSession.loadTheShop()

    @After
    fun close() {
        // Signing out with the same options as the login drops the account chosen in the test.
        GoogleSignIn.getClient(RuntimeEnvironment.getApplication(), LoginOptions.create()).signOut()
        // The current Facebook token is held statically by the SDK, so it is cleared explicitly.
        AccessToken.setCurrentAccessToken(null)
        AccountSession.close()
    }

    /** The login screen as the account tab's login button opens it, after a login of [type]. */
    private fun openLogin(type: String): LoginActivity {
        // Written before the tab opens, because LoginActivity reads it to pick its start screen.
        DataStorePreferences.writeValueBlocking(DataStorePreferences.latestLoginType, type)
        val main = AccountSession.openAccountTab()
        val tab = main.screen() as MyEmpFragment
        val options = AccountSession.await("login options") { tab.childFragmentManager.fragments.firstOrNull() as? LoginOptionsFragment }
        options.binding!!.userLogin.performClick()
        // nextStarted gives the intent the login button fired, which is then built into the
        // activity here.
        return Robolectric.buildActivity(LoginActivity::class.java, main.nextStarted()).setup().get()
    }

    /**
     * Polls until the current screen is the social one; the safe cast gives null for any other
     * screen.
     */
    private fun LoginActivity.socialScreen() = AccountSession.await("social screen") { screen() as? SocialLoginFragment }

    @Test
    fun googleSignInLogsIn() {
        // Chosen before the login opens, so the silent sign-in behind the Google button finds an
        // account without showing a dialog.
        GoogleSignIn.chooseAccount("ben.kraus@example.com", "Ben", "Kraus")
        assertFalse(DataStorePreferences.isLoggedIn())
        val login = openLogin("GOOGLE")
        // the social screen is the start, showing the button of the last login; the Google button's
        // silent sign-in logs in with the account
        val buttons = login.socialScreen().socialChildFragment.requireView()
        // Only the button of the last login type is shown: Google is visible and Facebook is gone.
        assertEquals(View.VISIBLE, buttons.findViewById<View>(R.id.google_button)!!.visibility)
        assertEquals(View.GONE, buttons.findViewById<View>(R.id.fb_button)!!.visibility)
        // takeIf turns false into null, so await keeps waiting until the login has been stored.
        AccountSession.await("Google login") { DataStorePreferences.isLoggedIn().takeIf { it } }
        assertEquals("GOOGLE", DataStorePreferences.getLatestLoginType())
        // the login screen ends with "forward to the account", as the account tab asked
        assertEquals(9, login.result())
    }

    /** The Facebook login of this device: a current access token with [token], as the SDK keeps it. */
    private fun facebookToken(token: String) = AccessToken.setCurrentAccessToken(AccessToken(token,
        RuntimeEnvironment.getApplication().getString(R.string.facebook_app_id), "10001", listOf("public_profile", "email"),
        null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, Date(System.currentTimeMillis() + 3_600_000), Date(), null))

    @Test
    fun facebookTokenRefusedIsShownThenAcceptedLogsIn() {
        // a token that the shop does not accept (one of Google's): the social screen shows the shop's error
        facebookToken(ShopServer.fakeIdToken("google", "dora.lind@example.com", "Dora", "Lind"))
        // The GOOGLE type makes the social screen come first, and the screen tries the current
        // Facebook token as it opens; the shop refuses a token issued for Google.
        val refused = openLogin("GOOGLE").socialScreen()
        val dialog = AccountSession.await("error dialog") { refused.parentFragmentManager.fragments.firstOrNull { it is CustomDialogFragment } }
        val view = dialog.requireView()
        assertEquals("Die Anmeldung mit diesem Konto ist fehlgeschlagen.", view.findViewById<TextView>(R.id.customDialogMessage)!!.text.toString())
        assertFalse(DataStorePreferences.isLoggedIn())
        // A failed attempt leaves the stored last login type unchanged.
        assertEquals("GOOGLE", DataStorePreferences.getLatestLoginType())
        // its OK ends the Facebook (and Google) session on the device
        view.findViewById<Button>(R.id.rightButton)!!.performClick()
        assertNull(AccessToken.getCurrentAccessToken())

        // the token of a Facebook account: the screen logs in with it as it opens
        facebookToken(ShopServer.fakeIdToken("facebook", "dora.lind@example.com", "Dora", "Lind"))
        // The login opens again with the same GOOGLE type, and the screen finds the new Facebook
        // token and logs in without any click.
        openLogin("GOOGLE").socialScreen()
        AccountSession.await("Facebook login") { DataStorePreferences.isLoggedIn().takeIf { it } }
        // The successful Facebook login overwrites the stored type.
        assertEquals("FACEBOOK", DataStorePreferences.getLatestLoginType())
    }

    @Test
    fun theFacebookButtonStartsFacebooksLoginScreen() {
        // no Facebook session on the device: the button hands over to the SDK's FacebookActivity
        val login = openLogin("FACEBOOK")
        login.socialScreen().socialChildFragment.requireView().findViewById<View>(R.id.fb_button)!!.performClick()
        // Robolectric records the started activity instead of running it, so its component's class
        // name is what is checked.
        assertEquals(FacebookActivity::class.java.name, shadowOf(login).nextStartedActivity?.component?.className)
    }

    @Test
    fun theLoginScreensOtherOptionsSignInWithGoogle() {
        GoogleSignIn.chooseAccount("ben.kraus@example.com", "Ben", "Kraus")
        // LARGE makes the e-mail login screen come first.
        val login = openLogin("LARGE")
        val screen = AccountSession.await("login screen") { login.screen() as? LargeLoginFragment }
        // The social button adds the social buttons as a child fragment under the e-mail form.
        screen.binding!!.socialLoginButton.performClick()
        // both buttons show under the login, and the Google account signs in through the screen's callbacks
        val buttons = AccountSession.await("social buttons") { screen.socialChildFragment?.view }
        assertEquals(View.VISIBLE, buttons.findViewById<View>(R.id.fb_button)!!.visibility)
        // No Google button is clicked here: the result and the stored GOOGLE type come from the
        // chosen account signing in once the child appears.
        assertEquals(9, login.result())
        assertEquals("GOOGLE", DataStorePreferences.getLatestLoginType())
    }

    @Test
    fun theEmailButtonLeadsToTheLoginScreenABackgroundTapCloses() {
        val social = openLogin("FACEBOOK").socialScreen()
        // The e-mail icon navigates within LoginActivity to the mobile login destination.
        social.binding!!.imageButton.performClick()
        assertEquals(R.id.navigation_new_mobile_login, social.navController.currentDestination!!.id)

        // A second, fresh login activity is needed, because the first one has navigated away from
        // the social screen.
        val closed = openLogin("FACEBOOK")
        // A tap on the social screen's root, outside its buttons, finishes the whole activity.
        closed.socialScreen().binding!!.root.performClick()
        assertTrue(closed.isFinishing)
    }
}
