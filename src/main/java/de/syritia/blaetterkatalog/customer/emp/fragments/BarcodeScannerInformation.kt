/*
 * Shows the translated barcode information screen and sends the back button to the main content
 * screen. onCreateView keeps a view binding that onViewCreated uses to translate four text views
 * and the button and to attach the button listener; onDestroyView drops it. The back callback is
 * tied to the view lifecycle, so it goes away with the view.
 */
package de.syritia.blaetterkatalog.customer.emp.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import de.syritia.blaetterkatalog.customer.emp.R
import androidx.navigation.Navigation
import app.auth.BarcodeInfoClickListener
import app.auth.BaseAuthFragment
import app.datastore2.Translator
import viewbinding.InformationFragmentBinding

class BarcodeScannerInformation : BaseAuthFragment() {
    override fun initContent() {}
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    var binding: InformationFragmentBinding? = null
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.information_fragment, container, false)
        binding = InformationFragmentBinding.bind(view)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Translator.instance has to be set up before this screen opens, otherwise view creation
        // throws.
        val translator = Translator.instance
                ?: throw RuntimeException("You must pass a context to create a new instance!!")
        translator.translateView(if (binding != null) binding!!.textView1 else null)
        translator.translateView(if (binding != null) binding!!.textView2 else null)
        translator.translateView(if (binding != null) binding!!.textView3 else null)
        translator.translateView(if (binding != null) binding!!.textView4 else null)
        translator.translateView(if (binding != null) binding!!.button else null)
        if (binding != null) {
            val button = binding!!.button
            button?.setOnClickListener(BarcodeInfoClickListener())
        }
        // Enabled from the start, so it takes over the back press while the view lives: with a
        // root view it goes to mainContentFragment, otherwise it falls back to the activity's own
        // back handling.
        val onBackPressedCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() { // Handle the back button event
                if (binding?.root != null) {
                    val mView = binding?.root!!
                    Navigation.findNavController(mView).navigate(R.id.mainContentFragment, null, null)
                } else if (activity != null) {
                    activity!!.onBackPressed()
                }
            }
        }
        if (activity != null) {
            val dispatcher: OnBackPressedDispatcher? = activity?.onBackPressedDispatcher
            // Registering with viewLifecycleOwner removes the callback when the view is destroyed,
            // so a recreated view does not stack a second one.
            dispatcher?.addCallback(viewLifecycleOwner, onBackPressedCallback)
        }
    }

    companion object {
        const val UNSET = 0
    }
}
