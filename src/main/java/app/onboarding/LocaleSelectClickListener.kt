/*
 * When nested in the onboarding fragment, shows its skip and confirm buttons and reports the
 * device default locale through that fragment's callbacks. Without a parent fragment the click
 * does nothing.
 */
package app.onboarding

import android.view.View
import java.util.Locale

class LocaleSelectClickListener(
    private val host: LocaleFragment
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val parent = host.parentFragment
        if (parent != null) {
            val fragment = parent as OnboardingFragment
            val binding = fragment.binding
            if (binding != null) {
                binding.skipButton.visibility = View.VISIBLE
                binding.confirmButton.visibility = View.VISIBLE
            }
            fragment.callbacks?.onLocaleSelected(Locale.getDefault().toString())
        }
    }
}
