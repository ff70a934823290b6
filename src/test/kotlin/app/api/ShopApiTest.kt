/*
 * Tests the API layer directly, without screens, against one test server kept for the whole
 * process. Setup stores the server's URL as the app's API URL, points the session at it and builds
 * a bare activity for the shop data and RFID calls. The tests check when refreshAuthBlocking
 * fetches a new device token. They check that failed answers reach the error consumer as
 * HttpException with their status, and that a 401 with an auth error code ends the session. The
 * last test checks how parseErrorResponse turns various bodies into codes. Teardown closes the
 * translations database.
 */
package app.api

import androidx.fragment.app.FragmentActivity
import app.datastore2.DataStorePreferences
import app.datastore2.SessionManager
import app.startup2.RfidConfigSuccessCallback
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import io.reactivex.rxjava3.functions.Consumer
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
import retrofit2.HttpException
import shopserver.ShopServer

/** What only the API layer shows: the device token refresh, error answers and error bodies, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class ShopApiTest {
    private val server = shopServer
    private lateinit var activity: FragmentActivity

    @Before
    fun pointTheAppAtTheServer() {
        // the app's own API URL setting, as a first start stores it
        DataStorePreferences.setApiUrl(server.baseUrl().removeSuffix("/"))
        SessionManager.getInstance().updateSettings("de_DE", server.baseUrl().removeSuffix("/"), null, false, false, null)
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    @After
    fun closeDatabase() = closeTheTranslations()

    @Test
    fun deviceTokenIsFetchedOnceAndRefreshedWhenExpired() {
        val session = SessionManager.getInstance()
        // An expiry of 0 makes the stored token count as expired, so the first refresh fetches one
        // and returns true. The next call, with a fresh token, returns false, and setting the
        // expiry to 0 again forces a new, different token.
        DataStorePreferences.setDeviceTokenExpires(0)
        assertTrue(session.refreshAuthBlocking())
        val token = DataStorePreferences.getAccessToken()
        assertTrue(token.isNotEmpty())
        assertFalse(session.refreshAuthBlocking())
        DataStorePreferences.setDeviceTokenExpires(0)
        assertTrue(session.refreshAuthBlocking())
        assertNotEquals(token, DataStorePreferences.getAccessToken())
    }

    @Test
    fun errorAnswersReachTheErrorCallbackWithTheirCode() {
        val session = SessionManager.getInstance()
        DataStorePreferences.setDeviceTokenExpires(0)
        session.refreshAuthBlocking()
        var error: Throwable? = null
        // The next answer is a 401 whose body carries code 20102; the success consumer throws, so
        // an unexpected success fails the test.
        server.failNextWith(401, 20102)
        session.getShopData("de_DE", activity).load(Consumer { throw AssertionError("no error") }, Consumer { error = it as Throwable })
        // await returns the error once the consumer has stored it; the cast fails if it is not an
        // HttpException.
        assertEquals(401, (await("4xx") { error } as HttpException).code())
        // the body's code 20102 is an auth error: the session ends
        assertFalse(DataStorePreferences.isLoggedIn())
        // The auth error also resets the stored token expiry to 0, so the refresh below fetches a
        // new token before the 500 case.
        assertEquals(0L, DataStorePreferences.getDeviceTokenExpires())

        error = null
        session.refreshAuthBlocking()
        server.failNextWith(500)
        session.getShopData("de_DE", activity).load(Consumer { throw AssertionError("no error") }, Consumer { error = it as Throwable })
        assertEquals(500, (await("5xx") { error } as HttpException).code())

        // the start-up's RFID config request reaches the error callback it is given
        error = null
        server.failNextWith(500)
        session.getRfidSearchConfig(activity).load(RfidConfigSuccessCallback(), Consumer { error = it })
        assertEquals(500, (await("RFID 5xx") { error } as HttpException).code())
    }

    companion object {
        /** One server for the process: the app's clients and sessions are process-wide too. */
        val shopServer: ShopServer by lazy { ShopServer.start() }
    }

    @Test
    fun errorBodiesAreParsedIntoTheirCodeOrTheInternalError() {
        // Builds a 400 response whose error body is the given raw text, with no media type.
        fun errorResponse(body: String) = retrofit2.Response.error<Any>(400, okhttp3.ResponseBody.create(null, body))
        val parsed = ApiResponseParser.parseErrorResponse(errorResponse("""{"success":false,"code":20123,"message":"ERROR:20123"}"""))
        assertEquals(20123, parsed.code)
        assertTrue(parsed.isAuthError)
        // An HTML body and a null response both fall back to code 10101; a successful response
        // whose ShopResponse carries an error message yields that message's code.
        assertEquals(10101, ApiResponseParser.parseErrorResponse(errorResponse("<html>bad gateway</html>")).code)
        assertEquals(10101, ApiResponseParser.parseErrorResponse(null).code)
        val shopAnswer = ShopResponse<Any>().apply { errorMessage.code = 30101 }
        assertEquals(30101, ApiResponseParser.parseErrorResponse(retrofit2.Response.success(shopAnswer)).code)
    }
}
