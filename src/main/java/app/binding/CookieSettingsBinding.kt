package com.google.android.gms.internal.firebase_auth_api

import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar

/** View binding of layout activity_cookie_settings (CookieSettingsActivity): a root, b the fragment container, c the toolbar. */
class G7_2(@JvmField val a: LinearLayout, @JvmField val b: FrameLayout, @JvmField val c: Toolbar)
