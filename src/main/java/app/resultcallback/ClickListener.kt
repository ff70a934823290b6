/*
 * Sends one click to the behaviour chosen by kind, casting target to the type that kind needs. Any
 * other kind does nothing, and a wrong target type throws ClassCastException.
 */
package app.resultcallback

import android.view.View
import app.auth.CookieSettingsFragment
import app.base.BaseScreenActivity
import app.datastore2.AnalyticsHelper
import app.datastore2.AppActions
import app.search.ProductViewHolder
import app.datastore2.DataStorePreferences

/**
 * Kind 1: a search product tile picks its product. Kind 3: the forced update dialog's "Update Now"
 * opens the store listing. Kind 2: the cookie settings' save button stores the two switches as the
 * onboarding's consent does, hands the consent to analytics and closes the cookie settings.
 */
class ClickListener(private val target: Any?, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (kind == 1) {
            val holder = target as ProductViewHolder
            // A holder with no product bound ignores the tap.
            holder.boundProduct?.let { holder.listener.onProductSelected(it) }
        }
        if (kind == 3) {
            AppActions.openStoreListing(target as BaseScreenActivity)
        } else if (kind == 2) {
            val fragment = target as CookieSettingsFragment
            // Items 1 and 2 are the analysis and marketing entries the switches show.
            val analytics = fragment.privacyInfo?.items?.get(1)
            val marketing = fragment.privacyInfo?.items?.get(2)
            // Comparing with true turns a missing binding into false, so an unbound switch counts
            // as off.
            analytics?.selected = fragment.binding?.analyseCookiesSwitch?.isChecked == true
            marketing?.selected = fragment.binding?.marketingCookiesSwitch?.isChecked == true
            val settings = DataStorePreferences.saveCookieSettings(analytics, marketing)
            AnalyticsHelper.setConsent(fragment.context, settings)
            // The write blocks until it is stored, so the flag is in place before the activity
            // finishes.
            DataStorePreferences.writeValueBlocking(DataStorePreferences.hasTrackingCookiesSet, true)
            fragment.activity?.finish()
        }
    }
}
