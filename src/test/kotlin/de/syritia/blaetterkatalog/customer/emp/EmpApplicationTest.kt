/*
 * Checks what EmpApplication sets up when Robolectric creates it from the manifest. It looks at
 * the default notification channel, the application's view model as the push SDK's event listener,
 * a push token and the stored push flag.
 */
package de.syritia.blaetterkatalog.customer.emp

import android.app.NotificationManager
import app.datastore2.DataStorePreferences
import app.notification.NotificationChannels
import app.push.PushSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class EmpApplicationTest {

    @Test
    fun applicationFromTheManifestSetsUpChannelPushAndViewModel() {
        val app = RuntimeEnvironment.getApplication() as EmpApplication
        // Runs the tasks the Application posted to the main thread during onCreate before anything
        // is checked.
        ShadowLooper.idleMainLooper()

        val channel = app.getSystemService(NotificationManager::class.java)!!
            .getNotificationChannel(NotificationChannels.DEFAULT_CHANNEL_ID)
        assertNotNull(channel)

        val push = PushSdk.getPush()
        // assertSame requires the very instance the application holds, not merely an equal one.
        assertSame(app.viewModel, push.eventListener)
        // push is on by default, so the Firebase token reached the push SDK
        assertNotNull(push.getPushToken())
        assertTrue(DataStorePreferences.isPushEnabled())
    }
}
