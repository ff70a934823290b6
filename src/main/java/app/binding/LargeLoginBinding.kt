/*
 * Resolves the large login screen's views once, while bind constructs the binding, so every
 * property is fixed for the binding's life. Property initialisers run top to bottom, and the first
 * missing id throws NullPointerException out of bind. The private constructor leaves bind as the
 * only way to create one.
 */
package app.binding

import android.view.View
import android.widget.Button
import android.widget.ScrollView
import com.google.android.material.textfield.TextInputLayout
import de.syritia.blaetterkatalog.customer.emp.R

/**
 * The views of layout/fragment_large_login that LargeLoginFragment and its listeners use. The
 * e-mail field is named usernameLayout, emailLayout and emailInputLayout by its callers: one field.
 */
class LargeLoginBinding private constructor(val root: ScrollView) {
    val emailInputLayout: TextInputLayout = root.findViewById(R.id.large_login_email_layout)!!
    /**
     * These are getters rather than stored copies, so usernameLayout and emailLayout return the
     * very same instance as emailInputLayout.
     */
    val usernameLayout: TextInputLayout get() = emailInputLayout
    val emailLayout: TextInputLayout get() = emailInputLayout
    val passwordContainer: View = root.findViewById(R.id.large_login_password_container)!!
    val passwordLayout: TextInputLayout = root.findViewById(R.id.large_login_password_layout)!!
    val loginButton: Button = root.findViewById(R.id.large_login_button)!!
    val usePasswordButton: Button = root.findViewById(R.id.large_login_use_password)!!
    val withoutAccountButton: Button = root.findViewById(R.id.large_login_without_account)!!
    val forgotPasswordButton: Button = root.findViewById(R.id.large_login_forgot_password)!!
    val changePasswordButton: Button = root.findViewById(R.id.large_login_change_password)!!
    val createAccountButton: Button = root.findViewById(R.id.large_login_create_account)!!
    val closeButton: Button = root.findViewById(R.id.large_login_close)!!
    val recoverPasskeyButton: Button = root.findViewById(R.id.large_login_recover_passkey)!!
    val socialLoginButton: Button = root.findViewById(R.id.large_login_social)!!
    val redAlertBox: View = root.findViewById(R.id.large_login_red_alert)!!
    val blueAlertBox: View = root.findViewById(R.id.large_login_blue_alert)!!

    companion object {
        /**
         * The cast requires the layout's root to be a ScrollView; any other root throws
         * ClassCastException.
         */
        fun bind(view: View) = LargeLoginBinding(view as ScrollView)
    }
}
