/*
 * Wraps one required email, written under the Gson key email.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class EmailBody(@field:SerializedName("email") val email: String)
