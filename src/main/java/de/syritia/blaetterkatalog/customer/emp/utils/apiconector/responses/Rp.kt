/*
 * Name and id pair read from JSON, used as the rp field of UserAuthPasskey.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses

import com.google.gson.annotations.SerializedName

data class Rp(
    @SerializedName("name")
    val name: String,
    @SerializedName("id")
    val id: String
)
