/*
 * Holds an email, serialized under the key email, and an optional recovery phrase.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DoRecoverPasskeyBody(@field:SerializedName("email") val email: String, val recoveryPhrase: String?)
