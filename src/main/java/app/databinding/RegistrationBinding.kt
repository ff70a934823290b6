package app.databinding

import android.widget.LinearLayout
import com.facebook.login.widget.LoginButton
import com.google.android.gms.common.SignInButton

/** The views of layout/registration that LoginFragment binds: the Facebook and Google buttons. */
class RegistrationBinding(val root: LinearLayout, val fbButton: LoginButton, val googleButton: SignInButton)
