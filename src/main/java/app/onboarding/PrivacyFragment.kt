/*
 * Onboarding page that loads privacy information for the stored or default locale, shows it
 * through PrivacyInfoSuccessHandler, and lets the user accept, deny all or open detailed cookie
 * settings. Load failures open an error screen through launcher, and SettingsResultCallback turns
 * its result into finishing the activity or a reload. Accept and deny-all end in proceed, which
 * either moves the enclosing pager on or reports the locale to the host.
 */
package app.onboarding

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import app.api.PrivacyInfoRequest
import app.binding.PrivacyBinding
import app.datastore2.DataStorePreferences
import app.datastore2.Logger2
import app.datastore2.SessionManager
import app.launcher.ActivityLauncher
import app.support.ErrorLauncher
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.PrivacyInformation
import java.util.Locale

class PrivacyFragment : Fragment() {

    /**
     * Set in onCreateView and read by the success handler to fill in the texts.
     */
    var binding: PrivacyBinding? = null
    var listener: PrivacyHost? = null
    /**
     * Null until a load succeeds, and the button listeners read its items.
     */
    var privacyInfo: PrivacyInformation? = null
    /**
     * Registered as a property initializer, because the activity result API needs registration
     * before the fragment is created.
     */
    val launcher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(), SettingsResultCallback(this)
    )

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = context as PrivacyHost
        } catch (e: ClassCastException) {
            // the host does not implement PrivacyHost
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = PrivacyBinding.inflate(inflater, container, false)
        binding = view
        return view.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadPrivacyInfo()
        binding?.agreement?.setOnClickListener(SaveCookiesListener(this))
        binding?.settings?.setOnClickListener(OpenCookieSettingsListener(this))
        binding?.denyAll?.setOnClickListener(DenyAllClickListener(this))
    }

    fun proceed() {
        val parent = getParentFragment()
        if (parent != null) {
            // Moves one page on, for example from page 2 to page 3.
            val pager = (parent as OnboardingFragment).getPager()
            if (pager != null) {
                pager.setCurrentItem(pager.getCurrentItem() + 1)
            }
        } else if (listener != null) {
            // Without a parent fragment, the host gets the stored locale or the device default.
            var locale = Locale.getDefault().toString()
            locale = DataStorePreferences.getUsedLocaleOrDefault(locale)
            listener!!.onLocaleSelected(locale)
        }
    }

    fun showError(throwable: Throwable?) {
        Logger2.logBreadcrumb("Failed to load privacy information!")
        if (throwable != null) {
            Logger2.logException(throwable)
        }
        if (getActivity() != null) {
            val intent = ErrorLauncher.createErrorIntent(requireActivity(), DataStorePreferences, true)
            ActivityLauncher.launch(launcher, intent)
        }
    }

    fun loadPrivacyInfo() {
        var locale = Locale.getDefault().toString()
        locale = DataStorePreferences.getUsedLocaleOrDefault(locale)
        // Uses the view lifecycle owner, so it needs the view to exist.
        PrivacyInfoRequest(SessionManager.getInstance(), locale, getViewLifecycleOwner()).load(
            PrivacyInfoSuccessHandler(this), PrivacyInfoErrorHandler(this)
        )
    }

    companion object {
        fun newInstance(): PrivacyFragment = PrivacyFragment()
    }
}
