package app.deeplink

import android.net.Uri
import app.datastore2.DataStorePreferences

/** The host of the shop the app is set to (the shop URL in the stored app data), or null before the app data came. */
fun currentShopHost(): String? = Uri.parse(DataStorePreferences.getBaseUrl()).host

/** True when [uri] is a page of the current shop (same host, case-insensitive), false for another country's shop. */
fun matchesCurrentHost(uri: Uri, currentHost: String?): Boolean =
    currentHost != null && uri.host.equals(currentHost, ignoreCase = true)
