/*
 * On skip, shows the skip and confirm buttons of the enclosing onboarding screen. It then passes
 * the prompt's resolved locale to the host's onError.
 */
package app.onboarding

import android.view.View

class SkipClickListener(
    private val host: LocalePromptFragment
) : View.OnClickListener {

    override fun onClick(view: View?) {
        val parent = host.getParentFragment()
        if (parent != null) {
            val binding = (parent as OnboardingFragment).binding
            if (binding != null) {
                binding.skipButton.setVisibility(View.VISIBLE)
                binding.confirmButton.setVisibility(View.VISIBLE)
            }
        }
        host.appStarterInterface.onError(host.getLocale())
    }
}
