/*
 * Mutable holder for a challenge string and a recovery-form flag, which keep their empty and false
 * defaults when the JSON omits them.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses

import com.google.gson.annotations.SerializedName

class PasskeyObject {
    @SerializedName("challenge")
    var challenge: String = ""

    @SerializedName("redirectToRecoveryForm")
    var redirectToRecoveryForm: Boolean = false
}
