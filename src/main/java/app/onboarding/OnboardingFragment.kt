/*
 * Hosts the four-page onboarding ViewPager2, keeps the screen in portrait and tints the progress
 * bar's spinner with the accent color. Child pages reach the pager through getPager to move
 * forward. A page-change callback lights the dot for the selected page and gates swiping. On page
 * 1, swiping follows inputEnabled, which starts false and turns true for good once page 2 or 3 has
 * been shown.
 */
package app.onboarding

import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import databinding.ContinueBinding
import de.syritia.blaetterkatalog.customer.emp.R

class OnboardingFragment : Fragment() {
    var binding: ContinueBinding? = null
    /**
     * Host cast to PrivacyHost in onAttach; it stays null if the host does not implement it.
     */
    var callbacks: PrivacyHost? = null

    /**
     * Null until onViewCreated, so getPager returns null before then.
     */
    private var pager: ViewPager2? = null

    /**
     * Remembers whether page 2 or later was ever reached; it never goes back to false, so
     * returning to page 1 afterwards keeps swiping on.
     */
    private var inputEnabled: Boolean = false

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onAttach(_context: Context) {
        super.onAttach(_context)
        // The host may not implement PrivacyHost
        try { callbacks = _context as PrivacyHost } catch (e: ClassCastException) { }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view: View = inflater.inflate(R.layout.onboarding, container, false)
        binding = ContinueBinding.bind(view)
        return binding?.root as View
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        pager = binding?.pager

        pager?.adapter = OnboardingPagerAdapter(this)
        pager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Each case sets all four dots so exactly one is on; e.g. position 2 turns on the
            // third dot and turns the others off.
            override fun onPageSelected(position: Int) {
                val dotOne = binding?.dots?.first
                val dotTwo = binding?.dots?.second
                val dotThree = binding?.dots?.third
                val dotFour = binding?.dots?.fourth

                when (position) {
                    0 -> {
                        dotOne?.setImageResource(R.drawable.dot_on)
                        dotTwo?.setImageResource(R.drawable.dot_off)
                        dotThree?.setImageResource(R.drawable.dot_off)
                        dotFour?.setImageResource(R.drawable.dot_off)

                    }
                    1 -> {
                        dotOne?.setImageResource(R.drawable.dot_off)
                        dotTwo?.setImageResource(R.drawable.dot_on)
                        dotThree?.setImageResource(R.drawable.dot_off)
                        dotFour?.setImageResource(R.drawable.dot_off)

                        // Before page 2 or 3 has been seen, this turns swiping off, so the user
                        // cannot swipe past page 1; page 0 leaves swiping as it is.
                        pager?.isUserInputEnabled = inputEnabled
                    }
                    2 -> {
                        dotOne?.setImageResource(R.drawable.dot_off)
                        dotTwo?.setImageResource(R.drawable.dot_off)
                        dotThree?.setImageResource(R.drawable.dot_on)
                        dotFour?.setImageResource(R.drawable.dot_off)

                        // Unlock viewpager input when past this point
                        inputEnabled = true
                        pager?.isUserInputEnabled = true
                    }
                    3 -> {
                        dotOne?.setImageResource(R.drawable.dot_off)
                        dotTwo?.setImageResource(R.drawable.dot_off)
                        dotThree?.setImageResource(R.drawable.dot_off)
                        dotFour?.setImageResource(R.drawable.dot_on)

                        // Unlock viewpager input when past this point
                        inputEnabled = true
                        pager?.isUserInputEnabled = true
                    }
                }
            }
        })

        val progressDrawable = binding?.progressBar?.indeterminateDrawable
        // SRC_IN keeps the drawable's shape and replaces its color with the accent color.
        progressDrawable?.setColorFilter(resources.getColor(R.color.color_accent), PorterDuff.Mode.SRC_IN)
    }

    fun getPager() : ViewPager2?
    {
        return pager
    }

    /**
     * Creates a fresh fragment with no arguments.
     */
    companion object Factory {
        fun newInstance(): OnboardingFragment {
            return OnboardingFragment()
        }
    }
}
