/*
 * One public-key credential parameter: a numeric alg identifier and a type string.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses

import com.google.gson.annotations.SerializedName

data class PubKeyCredParam(
    @SerializedName("alg")
    val alg: Long,
    @SerializedName("type")
    val type: String
)
