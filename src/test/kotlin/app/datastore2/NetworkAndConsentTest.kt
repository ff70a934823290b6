/*
 * Checks two things under Robolectric. The first is that NetworkMonitor gives a registered
 * listener the current connectivity once and afterwards only real changes. The second is that
 * saving cookie choices builds a JSON list of denied terms and copies it into a cookie on the API
 * URL. The network test calls onAvailable and onLost directly instead of waiting for system
 * callbacks, so the listener's history holds exactly what the monitor chose to emit.
 */
package app.datastore2

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.webkit.CookieManager
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.holder.CookieItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class NetworkAndConsentTest {

    @Test
    fun networkMonitorTellsTheCurrentStateThenOnlyChanges() {
        val context = RuntimeEnvironment.getApplication()
        val seen = ArrayList<Boolean>()
        val listener = object : NetworkMonitor.StateCallback {
            override fun onConnectivityChanged(connected: Boolean) { seen.add(connected) }
        }
        // no internet capability: offline
        NetworkMonitor.register(context, listener)
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        // Internet and Wi-Fi are added to the active network only after register. isOnline now
        // answers true, while the listener still holds the false it got when it registered.
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
        assertEquals(true, NetworkMonitor.ConnectivityChecker.isOnline(context))
        NetworkMonitor.onAvailable(manager.activeNetwork!!)
        // The second onAvailable repeats the online state and adds nothing. onLost then adds
        // false.
        NetworkMonitor.onAvailable(manager.activeNetwork!!)
        NetworkMonitor.onLost(manager.activeNetwork!!)
        NetworkMonitor.unregister(listener)
        // After unregister this call reaches no listener, so the history stays [false, true,
        // false].
        NetworkMonitor.onAvailable(manager.activeNetwork!!)
        assertEquals(listOf(false, true, false), seen)
    }

    @Test
    fun cookieChoicesStoreTheDeniedTermsAndSetTheShopCookie() {
        val analyse = CookieItem("Analysis", true, false, null, null)
        val marketing = CookieItem("Marketing", true, true, null, "mkt")
        // The analysis item yields false and its term is stored as denied. The marketing item
        // yields true and adds nothing to the list yet.
        assertEquals(Pair(false, true), DataStorePreferences.saveCookieSettings(analyse, marketing))
        assertEquals("[\"analyse_cookies\"]", DataStorePreferences.getCookieTermsJson())

        marketing.selected = false
        // A null first item leaves the stored analysis denial in place. The now unselected
        // marketing item appends its own term mkt, so the list grows rather than being replaced.
        DataStorePreferences.saveCookieSettings(null, marketing)
        assertEquals("[\"analyse_cookies\", \"mkt\"]", DataStorePreferences.getCookieTermsJson())
        // The cookie value is the stored JSON list in percent-encoding, with the quotes, comma and
        // space escaped.
        assertEquals(
            "disallowed_cookies=%5B%22analyse_cookies%22%2C%20%22mkt%22%5D",
            CookieManager.getInstance().getCookie(DataStorePreferences.getApiUrl())
        )
    }
}
