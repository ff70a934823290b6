/*
 * Opens the cookie settings screen from the privacy fragment. When privacy information has loaded,
 * it is handed over as a parcelable extra under "cookieSettingsData".
 */
package app.onboarding

import android.content.Intent
import android.os.Bundle
import android.view.View
import de.syritia.blaetterkatalog.customer.emp.activity.CookieSettingsActivity

class OpenCookieSettingsListener(
    private val fragment: PrivacyFragment
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Skipped while detached, since requireContext would throw.
        if (fragment.getContext() != null) {
            val context = fragment.requireContext()
            val data = fragment.privacyInfo
            val intent = Intent(context, CookieSettingsActivity::class.java)
            if (data != null) {
                val extras = Bundle()
                extras.putParcelable("cookieSettingsData", data)
                intent.putExtras(extras)
            }
            fragment.startActivity(intent)
        }
    }
}
