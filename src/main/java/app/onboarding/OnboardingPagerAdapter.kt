/*
 * Supplies the four onboarding pages in order: welcome, privacy, locale and locale prompt,
 * matching the dot positions in OnboardingFragment.
 */
package app.onboarding

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class OnboardingPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int {
        return 4
    }

    override fun createFragment(position: Int): Fragment {
        // Positions outside 0..3 fall back to the welcome page.
        return when (position) {
            0 -> WelcomeFragment()
            1 -> PrivacyFragment()
            2 -> LocaleFragment()
            3 -> LocalePromptFragment()
            else -> WelcomeFragment()
        }
    }
}
