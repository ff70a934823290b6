/*
 * Fragment that shows a locale prompt with skip and confirm buttons and wires each to a listener
 * that reads back this fragment. The host is captured in onAttach, and the view binding lives from
 * onCreateView to onDestroy. getLocale resolves the locale that both listeners report.
 */
package app.onboarding

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.binding.LocalePromptBinding
import java.util.Locale

class LocalePromptFragment : Fragment() {

    /**
     * Assigned in onAttach, and getLocale and both listeners read it, so they need it set.
     */
    lateinit var appStarterInterface: PrivacyHost
    private var binding: LocalePromptBinding? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            appStarterInterface = context as PrivacyHost
        } catch (e: ClassCastException) {
            // the host does not implement PrivacyHost
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = LocalePromptBinding.inflate(inflater, container, false)
        binding = view
        return view.root
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.skipButton?.setOnClickListener(SkipClickListener(this))
        binding?.confirmButton?.setOnClickListener(ConfirmClickListener(this))
    }

    /**
     * Returns the host's saved locale when attached and one exists, else the default. For example,
     * default "de_DE" and saved "en_GB" give "en_GB", while a detached fragment gives "de_DE".
     */
    fun getLocale(): String {
        var locale = Locale.getDefault().toString()
        if (getContext() != null) {
            val savedLocale = appStarterInterface.getSavedLocale(requireContext())
            if (savedLocale != null) {
                locale = savedLocale
            }
        }
        return locale
    }

    companion object {
        private val INDEX = 0
    }
}
