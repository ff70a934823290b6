/*
 * Inflates the cookie settings screen, checks that every expected child view exists and bundles
 * the ones it keeps into a binding object. Once the view is created, it reads the privacy
 * information from the fragment arguments and uses it to label the subtitle, the three consent
 * switches, the save button and the two link cards. It sets the switch states from the list
 * defaults until a tracking choice has been stored, and from the stored values after that. Finally
 * it attaches click listeners that receive this fragment. The binding is cleared in onDestroyView.
 */
package app.auth

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import com.google.android.material.card.MaterialCardView
import com.google.android.material.switchmaterial.SwitchMaterial
import app.base.BundleCompat as BundleReader
import app.databinding.CookieSettingsBinding
import app.datastore2.AnalyseCookiesCoroutine as AnalyseCookiesReader
import app.datastore2.DataStorePreferences
import app.datastore2.MarketingCookiesReader
import app.resultcallback.ClickListener
import app.ui.listeners.ActionClickListener
import app.errors.CardButtonClickListener
import app.views.ViewLookup as ViewFinder
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.PrivacyInformation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import de.syritia.blaetterkatalog.customer.emp.R

class CookieSettingsFragment : Fragment() {
    /**
     * Non-null only between onCreateView and onDestroyView, so every later access goes through
     * safe calls.
     */
    @JvmField
    var binding: CookieSettingsBinding? = null

    /**
     * Filled in onViewCreated from the arguments. It stays null if no arguments were passed or the
     * stored object has another type.
     */
    @JvmField
    var privacyInfo: PrivacyInformation? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_cookie_settings, container, false)

        // Every looked-up child is required; a missing one fails with its resource name
        fun <T : View> requiredView(id: Int): T {
            @Suppress("UNCHECKED_CAST")
            return ViewFinder.findChildViewById(view, id) as T?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }

        val analyseCookiesSwitch: SwitchMaterial = requiredView(R.id.analyseCookiesSwitch)
        // Views whose result is discarded are still looked up, so a layout that lacks them fails
        // here instead of later.
        requiredView<MaterialCardView>(R.id.analyseCookiesCard)
        val firstLinkTitle: TextView = requiredView(R.id.firstLinkTitle)
        val firstLinkCard: MaterialCardView = requiredView(R.id.firstLinkCard)
        requiredView<View>(R.id.cookieDividerFirst)
        requiredView<View>(R.id.cookieDividerSecond)
        val furtherInformationTitle: TextView = requiredView(R.id.furtherInformationTitle)
        val marketingCookiesSwitch: SwitchMaterial = requiredView(R.id.marketingCookiesSwitch)
        requiredView<MaterialCardView>(R.id.marketingCookiesCard)
        requiredView<MaterialCardView>(R.id.cookieLinksCard)
        val secondLinkTitle: TextView = requiredView(R.id.secondLinkTitle)
        val secondLinkCard: MaterialCardView = requiredView(R.id.secondLinkCard)
        requiredView<MaterialCardView>(R.id.necessaryCookiesCard)
        val necessaryCookiesSwitch: SwitchMaterial = requiredView(R.id.necessaryCookiesSwitch)
        val saveButton: AppCompatButton = requiredView(R.id.saveCookiesButton)
        val settingsSubtitle: TextView = requiredView(R.id.cookieSettingsSubtitle)
        requiredView<MaterialCardView>(R.id.cookieSubtitleCard)

        // The cast assumes the layout's root is a NestedScrollView. Any other root type throws
        // ClassCastException.
        val root = view as NestedScrollView
        this.binding = CookieSettingsBinding(
            root, analyseCookiesSwitch, firstLinkTitle, firstLinkCard,
            furtherInformationTitle, marketingCookiesSwitch, secondLinkTitle, secondLinkCard,
            necessaryCookiesSwitch, saveButton, settingsSubtitle
        )

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps the fragment from holding on to the destroyed view hierarchy.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // From API 33 the Parcelable is read through the BundleReader helper. Older versions read
        // the key "cookieSettingsData" directly, and the safe cast yields null on a type mismatch.
        @Suppress("DEPRECATION")
        privacyInfo = if (Build.VERSION.SDK_INT >= 33)
            arguments?.let { BundleReader.getPrivacyInformation(it) as PrivacyInformation? }
        else arguments?.getParcelable<Parcelable>("cookieSettingsData") as? PrivacyInformation

        binding?.settingsSubtitle?.text = privacyInfo?.settingsSubtitle
        // The items list is read by position: 0 labels the necessary switch, 1 the analyse switch
        // and 2 the marketing switch. The links list needs at least two entries.
        binding?.necessaryCookiesSwitch?.text = privacyInfo?.items?.get(0)?.title
        binding?.analyseCookiesSwitch?.text = privacyInfo?.items?.get(1)?.title
        binding?.marketingCookiesSwitch?.text = privacyInfo?.items?.get(2)?.title
        binding?.saveButton?.text = privacyInfo?.saveSettings
        binding?.furtherInformationTitle?.text = privacyInfo?.furtherInformationTitle
        binding?.firstLinkTitle?.text = privacyInfo?.links?.get(0)?.title
        binding?.secondLinkTitle?.text = privacyInfo?.links?.get(1)?.title

        // Before any tracking choice is stored, analyse defaults to on when its selected flag is
        // null, while marketing is on only when its flag is exactly true.
        if (!DataStorePreferences.isTrackingCookiesSet()) {
            binding?.analyseCookiesSwitch?.isChecked = privacyInfo?.items?.get(1)?.selected ?: true
            binding?.marketingCookiesSwitch?.isChecked = privacyInfo?.items?.get(2)?.selected == true
        } else {
            // runBlocking waits on the IO dispatcher until the stored value has been read. The
            // switch is checked exactly when that result is empty.
            binding?.analyseCookiesSwitch?.isChecked = runBlocking(
                Dispatchers.IO,
                AnalyseCookiesReader(DataStorePreferences.ANALYSE_COOKIES_KEY, "", null)
            ).isEmpty()
            binding?.marketingCookiesSwitch?.isChecked = runBlocking(
                Dispatchers.IO,
                MarketingCookiesReader(DataStorePreferences.MARKETING_COOKIES_KEY, "", null)
            ).isEmpty() || false
        }

        // Each listener gets this fragment and an integer argument that selects the action it
        // performs.
        binding?.saveButton?.setOnClickListener(ClickListener(this, 2))
        binding?.firstLinkCard?.setOnClickListener(CardButtonClickListener(this, 1))
        binding?.secondLinkCard?.setOnClickListener(ActionClickListener(this, 2))
    }

    companion object {
        const val NO_FLAGS = 0
    }
}
