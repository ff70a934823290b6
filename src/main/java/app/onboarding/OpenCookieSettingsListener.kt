package app.onboarding

import android.content.Intent
import android.os.Bundle
import android.view.View

class OpenCookieSettingsListener(
    private val fragment: PrivacyFragment
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Checked first because requireContext throws once the fragment is detached.
        if (fragment.getContext() != null) {
            val context = fragment.requireContext()
            val data = fragment.privacyInfo
            // By name until the cookie settings screen (CookieSettingsActivity) is in the build.
            val intent = Intent().setClassName(context, "de.syritia.blaetterkatalog.customer.emp.activity.CookieSettingsActivity")
            // Without loaded privacy data the settings screen opens with no extras.
            if (data != null) {
                val extras = Bundle()
                extras.putParcelable("cookieSettingsData", data)
                intent.putExtras(extras)
            }
            fragment.startActivity(intent)
        }
    }
}
