/*
 * Consumes the privacy information response for the settings screen. It hides the loading
 * indicator, and on success opens CookieSettingsActivity, attaching the PrivacyInformation under
 * cookieSettingsData when there is some; on failure it only logs a breadcrumb.
 */
package app.auth

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import de.syritia.blaetterkatalog.customer.emp.activity.CookieSettingsActivity
import de.syritia.blaetterkatalog.customer.emp.fragments.SettingsFragment
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.PrivacyInformation
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import app.datastore2.Logger2
import app.callbacks.ResponseCallback

internal class SettingsPrivacyResponseHandler(val settingsFragment: SettingsFragment, val rootView: View) : ResponseCallback<Any> {
    override fun accept(t: Any) {
        val shopResponse: ShopResponse<*> = t as ShopResponse<*>
        settingsFragment.dismissLoading()
        if (shopResponse.isSuccess) {
            // The intent is built with rootView's context, but the fragment starts it.
            val context: Context = rootView.context
            val data = shopResponse.data as PrivacyInformation?
            val intent = Intent(context, CookieSettingsActivity::class.java)
            // A successful response with null data still opens the activity, only without extras.
            if (data != null) {
                val bundle = Bundle()
                // The activity has to read the extra under this same key.
                bundle.putParcelable("cookieSettingsData", data)
                intent.putExtras(bundle)
            }
            settingsFragment.startActivity(intent)
        } else {
            Logger2.logBreadcrumb("Failed to load privacy information from Settings!")
        }
    }

}
