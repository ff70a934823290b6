/*
 * Serves one detail page per stored feature, building each page's arguments from the feature, its
 * index and the two constructor flags. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible
 * page is resumed; the others stay at most started.
 */
package app.feature

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.datastore2.DataStorePreferences
import app.datastore2.FeatureListHolder
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.Feature

/**
 * The pages of the "what's new" screen: one FeatureDetailFragment per feature of the current app
 * version, as the update information stored them (UpdateInfoCallback at start-up, the settings
 * screen later). The two flags go to every page.
 */
class UpdateInformationPagerAdapter(
    fragmentManager: FragmentManager,
    private val linkedFromSettings: Boolean,
    private val showLoginAfterWizard: Boolean,
) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    // Read once: the pager shows the features stored when the screen was opened.
    private val features: List<Feature> = DataStorePreferences.getContent<List<Feature>>(
        DataStorePreferences.currentAppVersionFeatures,
        FeatureListHolder().type
    ) ?: emptyList()

    /**
     * Nothing stored, a null read, gives the empty list and so zero pages.
     */
    override fun getCount(): Int = features.size

    /**
     * The pager calls this when it needs a page. A new fragment is built every time, and position
     * must be below getCount or features[position] throws.
     */
    override fun getItem(position: Int): Fragment {
        val page = FeatureDetailFragment()
        page.arguments = Bundle().apply {
            putParcelable("Feature", features[position])
            putInt("Position", position)
            putBoolean("LinkFromSettings", linkedFromSettings)
            putBoolean("showLoginAfterWizardDisplayed", showLoginAfterWizard)
        }
        return page
    }
}
