/*
 * Shows the screen reached when a scan yields no article, in two variants chosen by the "Barcode"
 * argument. The scanner passes that argument only for codes found in its store table. In that case
 * the text is replaced by a translated store thank-you message, a sad emoji image is set and
 * button1 is made visible. Without the argument the layout keeps its own translated text. Both
 * buttons get their click listeners in either case, and the back button leads to the barcode
 * information screen.
 */
package de.syritia.blaetterkatalog.customer.emp.fragments

import app.auth.ActionClickListener
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import androidx.core.content.res.ResourcesCompat
import de.syritia.blaetterkatalog.customer.emp.R
import layouts.NoArticleFragmentBinding
import androidx.navigation.Navigation
import app.auth.BarcodeNoArticleClickListener
import app.auth.BaseAuthFragment
import app.datastore2.Translator

class BarcodeScannerNoArticle : BaseAuthFragment() {
    /**
     * Only its presence matters: the value, a store link id from the scanner, is never displayed
     * here.
     */
    var barcode: String? = null
    override fun initContent() {}
    /**
     * Cleared in onDestroyView; each access below checks it for null.
     */
    var binding: NoArticleFragmentBinding? = null
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.no_article_fragment, container, false)
        binding = NoArticleFragmentBinding.bind(view)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val translator = Translator.instance
                ?: throw RuntimeException("You must pass a context to create a new instance!!")
        translator.translateView(if (binding != null) binding!!.textView else null)
        translator.translateView(if (binding != null) binding!!.button1 else null)
        translator.translateView(if (binding != null) binding!!.button else null)
        // getString with a null default leaves barcode null when the bundle lacks the key, as when
        // the scanner navigates after a detection without content.
        if (arguments != null) {
            barcode = requireArguments().getString("Barcode", null)
        }
        if (barcode != null && activity != null) {
            if (binding != null) {
                // The message goes through the translator before it is set, like the other texts
                // on this screen.
                binding!!.textView
                        ?.setText(
                                translator.translate("Thank you for visiting one of our stores. Unfortunately there's no extra information on the scanned item, but we have loads more cool stuff for you online!")
                        )
            }
            if (binding != null) {
                val imageView = binding!!.imageView
                imageView?.setImageDrawable(
                        ResourcesCompat.getDrawable(
                                resources, R.drawable.ic_sadness_with_crying_emoji,
                                null
                        )
                )
            }
            var button: View? = null
            if (binding != null) {
                button = binding!!.button1
            }
            // button1 becomes visible only in the store variant; otherwise its visibility comes
            // from the layout.
            button?.setVisibility(View.VISIBLE)
        }
        if (binding != null) {
            val button: View? = binding!!.button1
            // The listener is attached even when the button stays hidden.
            button?.setOnClickListener(ActionClickListener(this, 0))
        }
        if (binding != null) {
            val button: View? = binding!!.button
            button?.setOnClickListener(BarcodeNoArticleClickListener())
        }
        // Back from this screen goes to the information screen rather than to the scanner; without
        // a root view the activity handles the press itself.
        val onBackPressedCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() { // Handle the back button event
                if (binding?.root != null) {
                    val mView = binding?.root!!
                    Navigation.findNavController(mView).navigate(R.id.action_barcode_noArticle_to_barcode_information, null, null)
                } else if (activity != null) {
                    activity!!.onBackPressed()
                }
            }
        }
        if (activity != null) {
            val dispatcher: OnBackPressedDispatcher? = activity?.onBackPressedDispatcher
            // Tied to viewLifecycleOwner, so the callback ends with the view and is not added
            // twice.
            dispatcher?.addCallback(viewLifecycleOwner, onBackPressedCallback)
        }
    }

    companion object {
        const val UNSET = 0
    }
}
