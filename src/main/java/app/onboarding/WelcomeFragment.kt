/*
 * Shows the first onboarding page, whose button moves the parent pager forward one page through
 * WelcomeNextClickListener.
 */
package app.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import databinding.WelcomeBinding
import de.syritia.blaetterkatalog.customer.emp.R

class WelcomeFragment : Fragment() {
    /**
     * Valid from onCreateView until onDestroy clears it.
     */
    private var binding : WelcomeBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view: View = inflater.inflate(R.layout.welcome, container, false)
        binding = WelcomeBinding.bind(view)
        return binding?.root as View
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener needs this fragment's parent to be an OnboardingFragment to advance the
        // pager.
        binding?.button?.setOnClickListener(WelcomeNextClickListener(this))
    }
}
