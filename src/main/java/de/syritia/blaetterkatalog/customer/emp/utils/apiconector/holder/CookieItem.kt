/*
 * Cookie consent entry that Android can parcel; selected is its only mutable field, and Gson reads
 * key from cookie_key.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.holder

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

import com.google.gson.annotations.SerializedName

@Parcelize
class CookieItem(
    val title: String,
    val selectable: Boolean,
    var selected: Boolean,
    val details: String?,
    @field:SerializedName("cookie_key") val key: String?
) : Parcelable
