package com.google.android.gms.internal.firebase_auth_api

import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/** View binding of layout fragment_personalized_logo (PersonalizedLogoFragment): a root, b title, c name layout, d name input, e switch. */
class H7_2(
    @JvmField val a: LinearLayout,
    @JvmField val b: TextView,
    @JvmField val c: TextInputLayout,
    @JvmField val d: TextInputEditText,
    @JvmField val e: SwitchMaterial,
)
