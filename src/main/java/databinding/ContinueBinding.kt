/*
 * Collects the onboarding views once, through bind, into read-only properties; the four page dots
 * sit in a nested Dots holder.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.viewpager2.widget.ViewPager2
import de.syritia.blaetterkatalog.customer.emp.R

/** The views of layout/onboarding: the pager, its page dots, the progress bar and the two buttons. */
class ContinueBinding private constructor(
    val root: View,
    val pager: ViewPager2,
    val dots: Dots,
    val progressBar: ProgressBar,
    val skipButton: Button,
    val confirmButton: Button,
) {
    /**
     * Groups the four dot images found under the ids first, second, third and fourth.
     */
    class Dots(val first: ImageView, val second: ImageView, val third: ImageView, val fourth: ImageView)

    companion object {
        /**
         * Every lookup uses !!, so a layout missing any of these ids throws NullPointerException
         * here instead of later in use.
         */
        fun bind(view: View) = ContinueBinding(
            view,
            view.findViewById(R.id.pager)!!,
            Dots(
                view.findViewById(R.id.first)!!,
                view.findViewById(R.id.second)!!,
                view.findViewById(R.id.third)!!,
                view.findViewById(R.id.fourth)!!,
            ),
            view.findViewById(R.id.progress_bar)!!,
            view.findViewById(R.id.skip_button)!!,
            view.findViewById(R.id.confirm_button)!!,
        )
    }
}
