package app.onboarding

import androidx.fragment.app.Fragment
import V0.b_2

/**
 * Fixed four-page onboarding flow; getItemCount must stay in step with the cases in d.
 */
class OnboardingPagerAdapter(fragment: Fragment) : b_2(fragment) {
    override fun getItemCount(): Int {
        return 4
    }

    override fun d(position: Int): Fragment {
        return when (position) {
            0 -> WelcomeFragment()
            1 -> PrivacyFragment()
            2 -> LocaleFragment()
            3 -> LocalePromptFragment()
            else -> WelcomeFragment()
        }
    }
}
