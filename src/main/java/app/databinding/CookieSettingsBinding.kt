package app.databinding

import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.widget.NestedScrollView
import com.google.android.material.card.MaterialCardView
import com.google.android.material.switchmaterial.SwitchMaterial

/** View binding of layout fragment_cookie_settings (CookieSettingsFragment looks its views up itself). */
class CookieSettingsBinding(
    @JvmField val root: NestedScrollView,
    @JvmField val analyseCookiesSwitch: SwitchMaterial,
    @JvmField val firstLinkTitle: TextView,
    @JvmField val firstLinkCard: MaterialCardView,
    @JvmField val furtherInformationTitle: TextView,
    @JvmField val marketingCookiesSwitch: SwitchMaterial,
    @JvmField val secondLinkTitle: TextView,
    @JvmField val secondLinkCard: MaterialCardView,
    @JvmField val necessaryCookiesSwitch: SwitchMaterial,
    @JvmField val saveButton: AppCompatButton,
    @JvmField val settingsSubtitle: TextView,
)
