/*
 * Holds the cookie-consent texts and settings that Gson reads from JSON. Each @SerializedName maps
 * a snake_case JSON key to a Kotlin property, for example cookie_text to info. @Parcelize
 * generates the Parcelable code so an instance can travel in an Intent or Bundle, which requires
 * the nested Link and CookieItem types to be parcelable too.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos

import android.os.Parcelable
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.holder.CookieItem
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName

/**
 * Only locale and title have defaults. The generated data-class equals, hashCode and copy cover
 * all thirteen properties.
 */
@Parcelize
data class PrivacyInformation(
    @field:SerializedName("locale")
    val locale: String? = null,

    @field:SerializedName("cookie_title")
    val title: String? = null,

    @field:SerializedName("cookie_text")
    val info: String,

    @field:SerializedName("button_agree_all")
    val agreement: String,

    @field:SerializedName("button_deny_all")
    val denyAll: String?,

    @field:SerializedName("button_settings")
    val settings: String,

    @field:SerializedName("button_settings_save")
    val saveSettings: String,

    @field:SerializedName("settings_title")
    val settingsTitle: String,

    @field:SerializedName("settings_subtitle")
    val settingsSubtitle: String,

    @field:SerializedName("disallowed_cookies_key")
    val disallowedCookiesKey: String,

    @field:SerializedName("further_information_title")
    val furtherInformationTitle: String,

    @field:SerializedName("further_links")
    val links: List<Link>,

    @field:SerializedName("cookie_items")
    val items: List<CookieItem>,
) : Parcelable
