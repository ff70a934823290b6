/*
 * Shows the login options screen: a login button that starts the login activity through the parent
 * fragment's launcher, and an underlined sign-up button, both with translated text. The view
 * binding is built by hand in onCreateView, used in onViewCreated and cleared in onDestroyView, so
 * it is only valid between those calls. The parent fragment must be a MasterFragment for login to
 * launch.
 */
package app.auth

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import com.google.android.material.button.MaterialButton
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.activity.LoginActivity
import app.databinding.LoginOptionsBinding
import app.ui.listeners.SwitchClickListener
import app.launcher.ActivityLauncher
import app.datastore2.Translator
import androidx.viewbinding.ViewBindings

class LoginOptionsFragment : BaseAuthFragment() {

    var binding: LoginOptionsBinding? = null
    val authHelper: Translator

    /**
     * Reuses the shared Translator when one exists; otherwise one is built from the fragment's
     * context, and construction throws if that context is null.
     */
    init {
        val context: Context? = context
        var helper = Translator.instance
        if (helper == null) {
            if (context == null) {
                throw RuntimeException(
                    "You must pass a context to create a new instance!!"
                )
            }
            helper = Translator(context)
        }
        this.authHelper = helper
    }

    override fun initContent() {}
    fun openLogin(registration: Boolean) {
        // requireParentFragment throws when there is no parent; if the parent has no context, the
        // intent names the login activity by a fixed package and class name instead.
        val activity = requireParentFragment().context
        val intent = Intent()
        if (activity != null) {
            intent.setClass(activity, LoginActivity::class.java)
        } else {
            intent.setClassName("de.syritia.blaetterkatalog.customer.emp", LoginActivity::class.java.name)
        }
        intent.putExtra("startWithRegistration", registration)
        // The login screen is told to forward to the account and to hide the guest option.
        intent.putExtra("forwardToAccount", true)
        intent.putExtra("displayGuestLogin", false)
        (parentFragment as MasterFragment).loginLauncher?.let {
            ActivityLauncher.launch(
                it,
                intent
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val inflate = inflater.inflate(R.layout.fragment_login_options, container, false)
        // Each required view is looked up, and a missing one throws NullPointerException naming
        // its resource; the root is cast to LinearLayout.
        val userLogin = ViewBindings.findChildViewById<View>(inflate, R.id.user_login) as MaterialButton?
        if (userLogin != null) {
            val root = inflate as LinearLayout
            val signupText = ViewBindings.findChildViewById<View>(inflate, R.id.tv_signup) as Button?
            if (signupText != null) {
                binding = LoginOptionsBinding(root, userLogin, signupText)
                return root
            }
            throw NullPointerException(
                "Missing required view with ID: " + inflate.resources.getResourceName(R.id.tv_signup)
            )
        }
        throw NullPointerException(
            "Missing required view with ID: " + inflate.resources.getResourceName(R.id.user_login)
        )
    }
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        authHelper.translateView(binding?.userLogin)
        authHelper.translateView(binding?.tvSignup)
        // The login button opens login without registration through ClickHandler mode 0.
        binding!!.userLogin.setOnClickListener(ClickHandler(this, 0))
        binding!!.tvSignup.paint.isUnderlineText = true
        binding!!.tvSignup.setOnClickListener(
            SwitchClickListener(this, 2)
        )
    }

    companion object {
        const val FLAG_NONE = 0
    }
}
