/*
 * Tracks whether the device is online and tells registered listeners when that changes. The object
 * itself is the platform network callback: onAvailable, onLost and onUnavailable feed notifyState,
 * which compares against the last known state and, under the lock, calls every listener. register
 * adds a listener, then forces a notification using a fresh isOnline check.
 */
package app.datastore2

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import java.util.ArrayList

object NetworkMonitor : ConnectivityManager.NetworkCallback() {

    private val callbacks = ArrayList<StateCallback>()
    private val lock = Any()
    val request: NetworkRequest = NetworkRequest.Builder()
        .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
        .build()

    /**
     * Starts as true, so an onAvailable with no earlier loss notifies nobody; it is written only
     * inside the listener loop, so with no listeners it keeps its old value.
     */
    private var connected = true

    fun register(context: Context, callback: StateCallback) {
        synchronized(lock) {
            callbacks.add(callback)
        }

        // The forced notification reaches every registered listener, not only the one just added.
        notifyState(ConnectivityChecker.isOnline(context), true)
    }

    private fun notifyState(current: Boolean, force: Boolean) {
        if (force || connected != current) {
            synchronized(lock) {
                for (callback in callbacks) {
                    callback.onConnectivityChanged(current)
                    connected = current
                }
            }
        }
    }

    fun unregister(callback: StateCallback) {
        synchronized(lock) {
            callbacks.remove(callback)
        }
    }

    override fun onAvailable(network: Network) {
        notifyState(true, false)
    }

    override fun onLost(network: Network) {
        notifyState(false, false)
    }

    override fun onUnavailable() {
        notifyState(false, false)
    }

    interface StateCallback {
        fun onConnectivityChanged(connected: Boolean)
    }

    object ConnectivityChecker {
        fun isOnline(context: Context?): Boolean {
            val connectivityManager =
                context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val capabilities =
                connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            // Online only when the active network has internet capability and uses ethernet, Wi-Fi
            // or cellular; with no active network the capabilities are null and the result is
            // false.
            if (capabilities != null) {
                if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                    return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                }
            }

            return false
        }
    }
}
