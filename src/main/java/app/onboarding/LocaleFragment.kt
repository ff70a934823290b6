/*
 * Lets the user pick an app language on a NumberPicker during onboarding and stores the choice
 * through the host's PrivacyHost. When the view is created, the picker is filled from the
 * language-name array. Its starting row comes from matching the saved locale, or the system
 * default if none is saved, against the locale-code array, and that locale is saved at once. Each
 * later picker change saves again via LocalePickerChangeListener, and a vibrating scroll listener
 * is added once the activity exists.
 */
package app.onboarding

import android.content.Context
import android.os.Bundle
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import androidx.fragment.app.Fragment
import databinding.LocaleBinding
import de.syritia.blaetterkatalog.customer.emp.R
import java.util.Locale

class LocaleFragment : Fragment() {
    /**
     * Set in onCreateView and cleared in onDestroy, so it is null outside that span.
     */
    private var binding : LocaleBinding? = null
    private lateinit var appStarterInterface: PrivacyHost

    private var picker: NumberPicker? = null
    /**
     * Locale codes read in parallel with the language names: picker row i saves locales[i], so
     * both arrays must be in the same order.
     */
    private lateinit var locales: Array<String>

    var vibrator: Vibrator? = null

    override fun onAttach(_context: Context) {
        super.onAttach(_context)
        // The host may not implement PrivacyHost
        try { appStarterInterface = _context as PrivacyHost } catch (e: ClassCastException) { }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.locale, container, false)
        binding = LocaleBinding.bind(view)
        return binding?.root as View
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.selectView?.setOnClickListener(LocaleSelectClickListener(this))
        binding?.nextButton?.setOnClickListener(NextPageClickListener(this))
        locales = resources.getStringArray(R.array.locales_locale)

        picker = binding?.picker

        val localeKeys = resources.getStringArray(R.array.locales_language_name)

        picker?.minValue = 0
        picker?.maxValue = localeKeys.size - 1
        picker?.displayedValues = localeKeys
        picker?.wrapSelectorWheel = false

        val currentLocale = Locale.getDefault().toString()
        var localeIndex = findLocaleIndex(currentLocale)

        // When attached, the saved locale replaces the system default
        if (context != null) {
            // A missing saved locale becomes an empty string and keeps the system default match.
            val savedLocale: String = appStarterInterface.getSavedLocale(requireContext()) ?: ""
            if (savedLocale.isNotEmpty()) {
                localeIndex = findLocaleIndex(savedLocale)
            }
        }

        // Persists the starting locale right away, so a match is stored even if the user never
        // moves the picker.
        setLocale(localeIndex)
        picker?.value = localeIndex
        picker?.setOnValueChangedListener(LocalePickerChangeListener(this))
    }

    /**
     * Linear scan that returns the first exact match; e.g. nn_NO becomes no_NO and returns that
     * entry's index, while an unknown or null code returns DEFAULT_INDEX.
     */
    fun findLocaleIndex(languageString: String?): Int {
        var newLanguageString = languageString
        // Bokmål and Nynorsk share the no_NO entry
        if (languageString == "nb_NO" || languageString == "nn_NO") {
            newLanguageString = "no_NO"
        }

        var index = DEFAULT_INDEX
        for (i in 0 until locales.size) {
            if (locales[i] == newLanguageString) {
                index = i
                break
            }
        }

        return index
    }

    fun setLocale(index: Int) {
        if (context != null) { appStarterInterface.saveLocale(requireContext(), locales[index]) }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        if (activity != null) {
            val requireActivity = requireActivity()
            vibrator = requireActivity.getSystemService("vibrator") as Vibrator
        }

        // Relies on onViewCreated having already set picker, which the fragment lifecycle runs
        // before this callback.
        picker!!.setOnScrollListener(VibrateOnScrollListener(this))
    }

    companion object {
        private const val DEFAULT_INDEX = 5
    }
}
