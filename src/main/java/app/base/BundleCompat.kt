/*
 * Reads the cookie-settings PrivacyInformation from a Bundle through androidx's BundleCompat,
 * which chooses between the typed and the untyped getParcelable by platform version; the result is
 * null when the key is absent.
 */
package app.base

import android.os.Bundle
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.PrivacyInformation

/** The cookie settings' privacy texts from their extras (API 33 and later), as the typed getParcelable reads them. */
object BundleCompat {
    @JvmStatic
    fun getPrivacyInformation(extras: Bundle): PrivacyInformation? =
        androidx.core.os.BundleCompat.getParcelable(extras, "cookieSettingsData", PrivacyInformation::class.java)
}
