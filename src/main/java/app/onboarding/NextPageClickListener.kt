/*
 * Moves the parent OnboardingFragment's pager one page on, e.g. from 2 to 3, and does nothing
 * without a parent or pager.
 */
package app.onboarding

import android.view.View

class NextPageClickListener(private val fragment: LocaleFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        val parent = fragment.parentFragment
        if (parent != null) {
            (parent as OnboardingFragment).getPager()?.currentItem = (parent.getPager()?.currentItem
                ?: 0) + 1
        }
    }
}
