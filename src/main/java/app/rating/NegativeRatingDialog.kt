/*
 * Fragment that shows the negative rating layout: it inflates and binds the view, translates its
 * two hint texts through the shared Translator, and shows one button picked by the rating type in
 * its arguments. The binding exists only between onCreateView and onDestroyView.
 */
package app.rating

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.datastore2.Translator
import databinding.NegativeRatingBinding
import de.syritia.blaetterkatalog.customer.emp.R

internal class NegativeRatingDialog : Fragment() {

    /**
     * Null outside the view lifecycle, so every access after onDestroyView must use a safe call.
     */
    var negativeBinding: NegativeRatingBinding? = null
    /**
     * Holds the value last read from arguments and is empty until onViewCreated runs.
     */
    var ratingType: String = ""


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.negative_rating, container, false)
        negativeBinding = NegativeRatingBinding.bind(root)
        return negativeBinding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding here keeps the fragment from holding the destroyed view hierarchy.
        negativeBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val neutralTextView =
            negativeBinding?.layout1?.hint

        // Translates the hint text and shows it; if layout1 is absent the string "null" is
        // translated and nothing is shown.
        negativeBinding?.layout1?.hint = Translator.getInstance(context)
            .translate(
                neutralTextView.toString()
            )

        negativeBinding?.apply {

            // The null check below means this second hint is translated only when it exists.
            val negativeButton =
                negativeBinding!!.layout?.hint

            // the shared instance must already exist at this point
            if (negativeButton != null) {
                negativeBinding!!.layout?.hint = Translator.getInstance(null)
                    .translate(
                        negativeButton.toString()
                    )
            }
        }

        // A missing argument bundle or key gives the empty string, which matches no branch below,
        // so no button becomes visible.
        ratingType = arguments?.getString("AppReceivedNegativeRating", "") ?: ""
        //what is the layout that we need?
        when (ratingType) {
            "neutral" -> negativeBinding?.neutralButton?.visibility = View.VISIBLE
            "frowning" -> negativeBinding?.frowningButton?.visibility = View.VISIBLE
            "angry" -> negativeBinding?.angryButton?.visibility = View.VISIBLE
        }

    }

    companion object {
        private const val DEFAULT_ID = 0
    }

}
