/*
 * Sets the push SDK up afresh for each combination of application code and merchant id, sets the
 * contact login through AppActions, and reads back the contact field id, the contact and the
 * predict contact. The cases cover both values set, one, neither, and an empty login.
 */
package app.datastore2

import app.push.PushSdk
import app.push.config.PushConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The login's contact goes to Mobile Engage when it is on or neither feature is, to Predict when it is on. */
@RunWith(RobolectricTestRunner::class)
class ContactLoginTest {
    /**
     * Each call runs setup again before the login, so every case starts from its own config; the
     * result lists field id, contact, then predict contact.
     */
    private fun contactsAfterLogin(applicationCode: String?, merchantId: String?, login: String): List<Any?> {
        PushSdk.setup(PushConfig(RuntimeEnvironment.getApplication(), applicationCode, merchantId, emptyList(), true, null, null, false))
        AppActions.setContactLogin(login)
        val push = PushSdk.getPush()
        return listOf(push.contactFieldId, push.contact, push.predictContact)
    }

    @Test
    fun eachFeatureThatIsOnGetsTheLogin() {
        // the app's own set-up: an application code and no merchant id
        assertEquals(listOf(55214, "hash-1", null), contactsAfterLogin("YOUR_TEST_APP_CODE", null, "hash-1"))
        assertEquals(listOf(55214, "hash-2", "hash-2"), contactsAfterLogin("YOUR_TEST_APP_CODE", "MERCHANT", "hash-2"))
        assertEquals(listOf(null, null, "hash-3"), contactsAfterLogin(null, "MERCHANT", "hash-3"))
        assertEquals(listOf(55214, "hash-4", null), contactsAfterLogin(null, null, "hash-4"))
        // an empty login reaches neither
        assertEquals(listOf(null, null, null), contactsAfterLogin("YOUR_TEST_APP_CODE", "MERCHANT", ""))
    }
}
