package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** One page of the "what's new" pager, as the update information lists it. */
@Parcelize
class Feature(
    val name: String?,
    val icon: String?,
    val description: String?,
    val link: String?,
    val linkText: String?,
    val backgroundImage: String?
) : Parcelable
