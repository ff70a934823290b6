package app.binding

import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar

/** View binding of layout activity_cookie_settings (CookieSettingsActivity). */
class CookieSettingsBinding(@JvmField val root: LinearLayout, @JvmField val fragmentContainer: FrameLayout, @JvmField val toolbar: Toolbar)
