package app.binding

import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/** View binding of layout fragment_personalized_logo (PersonalizedLogoFragment). */
class PersonalizedLogoBinding(
    @JvmField val root: LinearLayout,
    @JvmField val title: TextView,
    @JvmField val nameLayout: TextInputLayout,
    @JvmField val nameInput: TextInputEditText,
    @JvmField val logoSwitch: SwitchMaterial,
)
