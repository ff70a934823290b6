/*
 * Advances the parent OnboardingFragment's pager by one, e.g. from page 0 to 1, and does nothing
 * with no parent or pager.
 */
package app.onboarding

import android.view.View

class WelcomeNextClickListener(private val fragment: WelcomeFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        val parent = fragment.parentFragment

        if (parent != null) {
            (parent as OnboardingFragment).getPager()?.currentItem = (parent.getPager()?.currentItem ?: 0) + 1
        }
    }
}
