/*
 * Inflates the password-start screen and binds its views by hand. Each label, hint, title,
 * message, info and button text is replaced by the Translator's result for the text the layout
 * already holds. The Translator is fixed at construction, the "email" argument is read when the
 * view is created, and the NavController is fetched only afterwards in onViewCreated. If any
 * expected child is missing from the layout, view creation throws a NullPointerException naming
 * the first missing ID.
 */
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
import de.syritia.blaetterkatalog.customer.emp.R

class UsePasswordStartFragment : BaseAuthFragment() {
    /**
     * Stays null until onViewCreated has run.
     */
    var navController: NavController? = null
    var binding: PasswordStartBinding? = null
    /**
     * Uses the shared Translator.instance when one exists, otherwise a new Translator built from
     * the fragment's context.
     */
    val localizer: Translator
    /**
     * Empty until onCreateView copies it from the arguments.
     */
    var email = ""

    init {
        // A fragment is not yet attached while it is being constructed, so this context is null at
        // that point. Construction therefore only succeeds when Translator.instance is already
        // set; otherwise the exception below is thrown.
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
        // The "email" argument is required. A missing argument or arguments bundle makes the !!
        // throw before anything is inflated.
        email = arguments?.getString("email")!!

        val view = inflater.inflate(R.layout.fragment_use_password_start, viewGroup, false)

        // id of the view looked up last, reported if it is missing
        var missingId = R.id.use_password_start_button
        // The views are looked up one after another, and each lookup must succeed before the next
        // runs. missingId is advanced just before every lookup, so the exception at the end names
        // exactly the view that was not found.
        val button = ViewBindingUtils.findChildViewById<Button>(view, R.id.use_password_start_button)
        if (button != null) {
            missingId = R.id.use_password_start_input
            val binding2 = ViewBindingUtils.findChildViewById<TextInputEditText>(view, R.id.use_password_start_input)
            if (binding2 != null) {
                missingId = R.id.use_password_start_input_layout
                val binding3 = ViewBindingUtils.findChildViewById<TextInputLayout>(view, R.id.use_password_start_input_layout)
                if (binding3 != null) {
                    missingId = R.id.use_password_start_label
                    val binding4 = ViewBindingUtils.findChildViewById<MaterialTextView>(view, R.id.use_password_start_label)
                    if (binding4 != null) {
                        missingId = R.id.use_password_start_title
                        val binding5 = ViewBindingUtils.findChildViewById<MaterialTextView>(view, R.id.use_password_start_title)
                        if (binding5 != null) {
                            missingId = R.id.use_password_start_message
                            val binding6 = ViewBindingUtils.findChildViewById<MaterialTextView>(view, R.id.use_password_start_message)
                            if (binding6 != null) {
                                missingId = R.id.use_password_start_info
                                val materialTextView = ViewBindingUtils.findChildViewById<MaterialTextView>(view, R.id.use_password_start_info)
                                if (materialTextView != null) {
                                    // The layout's root must be a ScrollView, or this cast throws.
                                    // The TextInputEditText looked up above is only checked for
                                    // presence and is not passed into the binding.
                                    binding = PasswordStartBinding(
                                        view as ScrollView,
                                        button,
                                        binding3,
                                        binding4,
                                        binding5,
                                        binding6,
                                        materialTextView
                                    )

                                    // Each text from here on is used as the key for its own
                                    // translation. Because a fresh view is inflated on every call,
                                    // the texts are translated from the layout's originals and
                                    // never translated twice.
                                    val label: TextView = binding4
                                    label.text =
                                        localizer.translate(label.text.toString())

                                    // getHint() can return null. toString() then passes the string
                                    // "null" to translate.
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

                                    // The button's click is handed to ToolbarClickListener with
                                    // this fragment and the value 3.
                                    binding?.button?.setOnClickListener(ToolbarClickListener(this, 3))

                                    return binding?.root
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only reached when one of the lookups above returned null. getResourceName turns
        // missingId into its resource name for the message.
        throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(missingId)}")
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        // Needs the fragment to be in a navigation host. Code that uses navController before this
        // point sees null.
        navController = NavHostFragment.findNavController(this)
    }

    companion object {
        const val STATE_DEFAULT = 0
    }
}
