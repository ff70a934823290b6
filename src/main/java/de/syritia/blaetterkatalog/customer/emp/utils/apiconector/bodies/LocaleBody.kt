/*
 * Wraps one required locale string, written under the Gson key locale.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class LocaleBody(@field:SerializedName("locale") val locale: String)
