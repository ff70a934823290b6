/*
 * Accept button that saves items 1 and 2 with their current selections as cookie settings. It then
 * applies the consent, records that tracking cookies were decided and proceeds.
 */
package app.onboarding

import android.view.View
import app.datastore2.AnalyticsHelper
import app.datastore2.DataStorePreferences

class SaveCookiesListener(
    private val fragment: PrivacyFragment
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Both values are null when no privacy info has loaded.
        val analytics = fragment.privacyInfo?.items?.get(1)
        val tracking = fragment.privacyInfo?.items?.get(2)
        val settings = DataStorePreferences.saveCookieSettings(analytics, tracking)
        AnalyticsHelper.setConsent(fragment.getContext(), settings)
        DataStorePreferences.writeValueBlocking(DataStorePreferences.hasTrackingCookiesSet, true)
        fragment.proceed()
    }
}
