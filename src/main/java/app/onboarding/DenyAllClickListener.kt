/*
 * Deny-all button that unselects items 1 and 2 and saves them as cookie settings. It then applies
 * the consent, records that tracking cookies were decided and proceeds.
 */
package app.onboarding

import android.view.View
import app.datastore2.AnalyticsHelper
import app.datastore2.DataStorePreferences

class DenyAllClickListener(
    private val fragment: PrivacyFragment
) : View.OnClickListener {

    override fun onClick(view: View?) {
        val info = fragment.privacyInfo
        // Changes the item objects themselves, so privacyInfo also shows them unselected.
        val analytics = info?.items?.get(1)?.also { it.selected = false }
        val tracking = info?.items?.get(2)?.also { it.selected = false }
        val settings = DataStorePreferences.saveCookieSettings(analytics, tracking)
        AnalyticsHelper.setConsent(fragment.getContext(), settings)
        DataStorePreferences.writeValueBlocking(DataStorePreferences.hasTrackingCookiesSet, true)
        fragment.proceed()
    }
}
