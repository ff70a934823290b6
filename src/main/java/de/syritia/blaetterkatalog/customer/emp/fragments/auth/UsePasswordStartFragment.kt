package de.syritia.blaetterkatalog.customer.emp.fragments.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ScrollView
import android.widget.TextView
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.auth.BaseAuthFragment
import app.base.ToolbarClickListener
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textview.MaterialTextView
import databinding.PasswordStartBinding
import app.datastore2.Translator
import androidx.viewbinding.ViewBindings as ViewBindingUtils

/**
 * Login step that shows a password screen for the email passed in the arguments; the button hands
 * clicks to ToolbarClickListener with code 3.
 */
class UsePasswordStartFragment : BaseAuthFragment() {
    var navController: NavController? = null
    var binding: PasswordStartBinding? = null
    val localizer: Translator
    var email = ""

    /**
     * Runs at construction, before the fragment is attached, so context is null here. A Translator
     * is only built when Translator.instance is null, and in that case this always throws.
     */
    init {
        val context = this.context
        var localizer = Translator.instance
        if (localizer == null) {
            if (context != null) {
                localizer = Translator(context)
            } else {
                throw RuntimeException("You must pass a context to create a new instance!!")
            }
        }
        this.localizer = localizer
    }

    override fun initContent() {}
    override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The "email" argument is required: a missing argument or missing key makes the !! throw
        // before any view is inflated.
        email = arguments?.getString("email")!!

        // The layout root must be a ScrollView, because the binding below casts it to one.
        val view = inflater.inflate(2131558489, viewGroup, false)

        // id of the view looked up last, reported if it is missing
        var missingId = 2131362012
        // Each lookup runs only after the previous one succeeds, and missingId is updated before
        // every lookup. So the exception at the end names the first view that could not be found.
        val button = ViewBindingUtils.findChildViewById<Button>(view, 2131362012)
        if (button != null) {
            missingId = 2131362265
            // This input field is checked for presence but is not handed to the binding.
            val binding2 = ViewBindingUtils.findChildViewById<TextInputEditText>(view, 2131362265)
            if (binding2 != null) {
                missingId = 2131362469
                val binding3 = ViewBindingUtils.findChildViewById<TextInputLayout>(view, 2131362469)
                if (binding3 != null) {
                    missingId = 2131362471
                    val binding4 = ViewBindingUtils.findChildViewById<MaterialTextView>(view, 2131362471)
                    if (binding4 != null) {
                        missingId = 2131362722
                        val binding5 = ViewBindingUtils.findChildViewById<MaterialTextView>(view, 2131362722)
                        if (binding5 != null) {
                            missingId = 2131362723
                            val binding6 = ViewBindingUtils.findChildViewById<MaterialTextView>(view, 2131362723)
                            if (binding6 != null) {
                                missingId = 2131362729
                                val materialTextView = ViewBindingUtils.findChildViewById<MaterialTextView>(view, 2131362729)
                                if (materialTextView != null) {
                                    // Every child passed here has already been checked for null.
                                    // The binding is set only when all seven lookups succeed.
                                    binding = PasswordStartBinding(
                                        view as ScrollView,
                                        button,
                                        binding3,
                                        binding4,
                                        binding5,
                                        binding6,
                                        materialTextView
                                    )

                                    // Each text is translated in place. The text set in the layout
                                    // is used as the key, and the result replaces it.
                                    val label: TextView = binding4
                                    label.text =
                                        localizer.translate(label.text.toString())

                                    // A null hint becomes the string "null" through toString() and
                                    // is then translated as that key.
                                    binding?.inputLayout?.setHint(
                                        localizer.translate(
                                            binding?.inputLayout?.getHint().toString()
                                        )
                                    )

                                    binding?.titleText?.setText(
                                        localizer.translate(
                                            binding?.titleText?.getText().toString()
                                        )
                                    )

                                    binding?.messageText?.setText(
                                        localizer.translate(
                                            binding?.messageText?.getText().toString()
                                        )
                                    )

                                    binding?.infoText?.setText(
                                        localizer.translate(
                                            binding?.infoText?.getText().toString()
                                        )
                                    )

                                    binding?.button?.setText(
                                        localizer.translate(
                                            binding?.button?.getText().toString()
                                        )
                                    )

                                    // The listener gets this fragment and code 3, so the click is
                                    // handled there rather than in this class.
                                    binding?.button?.setOnClickListener(ToolbarClickListener(this, 3))

                                    return binding?.root
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups returned null. This mirrors generated view-binding
        // code, so a layout change that drops an id fails here, with the resource name in the
        // message.
        throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(missingId)}")
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        // The NavController is only available once the view exists. It stays null from
        // onCreateView until this point.
        navController = NavHostFragment.findNavController(this)
    }

    companion object {
        const val STATE_DEFAULT = 0
    }
}
