package app.databinding

import android.widget.Button
import android.widget.LinearLayout
import com.google.android.material.button.MaterialButton

/** The views of layout/fragment_login_options: log in, and sign up. */
class LoginOptionsBinding(val root: LinearLayout, val userLogin: MaterialButton, val tvSignup: Button)
