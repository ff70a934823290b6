/*
 * Fragment for the positive rating layout: it binds the view, reads the rating type from its
 * arguments, shows the happy or love button to match, and translates the main text view. Without
 * arguments, nothing is shown and nothing is translated.
 */
package app.rating

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.datastore2.Translator
import databinding.PositiveRatingBinding
import de.syritia.blaetterkatalog.customer.emp.R

internal class PositiveRatingDialog : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroy, not in onDestroyView.
     */
    private var positiveBinding: PositiveRatingBinding? = null
    var ratingType: String = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.positive_rating, container, false)
        positiveBinding = PositiveRatingBinding.bind(root)
        return positiveBinding!!.root
    }

    override fun onDestroy() {
        super.onDestroy()
        positiveBinding = null

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val happyAppearance: View? = positiveBinding?.happyButton
        val loveAppearance: View? = positiveBinding?.loveButton
        val arguments: Bundle? = arguments

        arguments?.let {

            // A missing key gives the empty string, which selects neither button.
            ratingType = arguments.getString("AppReceivedPositiveRating", "")

            if (ratingType == "happy") {
                happyAppearance?.visibility = View.VISIBLE
            } else if (ratingType == "love") {
                loveAppearance?.visibility = View.VISIBLE
            }

            // Runs only inside the arguments block, so a fragment without arguments keeps its text
            // untranslated.
            Translator.getInstance(context)
                .translateView(
                    positiveBinding?.textView!!
                )
        }
    }

}
