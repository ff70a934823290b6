package databinding

import android.widget.Button
import android.widget.ScrollView
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textview.MaterialTextView

/** The views of layout/fragment_use_password_start, looked up by UsePasswordStartFragment. */
class PasswordStartBinding(
    val root: ScrollView,
    val button: Button,
    val inputLayout: TextInputLayout,
    val label: MaterialTextView,
    val titleText: MaterialTextView,
    val messageText: MaterialTextView,
    val infoText: MaterialTextView,
)
