/*
 * On confirm, shows the skip and confirm buttons of the enclosing onboarding screen. It then
 * reports the prompt's resolved locale to the host as the selected one.
 */
package app.onboarding

import android.view.View

class ConfirmClickListener(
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
        host.appStarterInterface.onLocaleSelected(host.getLocale())
    }
}
