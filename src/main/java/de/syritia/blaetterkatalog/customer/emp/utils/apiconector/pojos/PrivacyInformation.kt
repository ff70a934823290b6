package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos

import android.os.Parcelable
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.holder.CookieItem
import kotlinx.parcelize.Parcelize
import s7.b_2

/**
 * Parcelable via the parcelize plugin, so every property must be parcelable; Link and CookieItem
 * must be too. Non-null fields like info and agreement have no default, so input missing them
 * cannot build this object.
 */
@Parcelize
data class PrivacyInformation(
    @field:b_2("locale")
    val locale: String? = null,

    @field:b_2("cookie_title")
    val title: String? = null,

    @field:b_2("cookie_text")
    val info: String,

    @field:b_2("button_agree_all")
    val agreement: String,

    @field:b_2("button_deny_all")
    val denyAll: String?,

    @field:b_2("button_settings")
    val settings: String,

    @field:b_2("button_settings_save")
    val saveSettings: String,

    @field:b_2("settings_title")
    val settingsTitle: String,

    @field:b_2("settings_subtitle")
    val settingsSubtitle: String,

    @field:b_2("disallowed_cookies_key")
    val disallowedCookiesKey: String,

    @field:b_2("further_information_title")
    val furtherInformationTitle: String,

    @field:b_2("further_links")
    val links: List<Link>,

    @field:b_2("cookie_items")
    val items: List<CookieItem>,
) : Parcelable
