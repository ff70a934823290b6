/*
 * Holds a single boolean flag read from the JSON key credProps.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses

import com.google.gson.annotations.SerializedName

data class Extensions(
    @SerializedName("credProps")
    val credProps: Boolean
)
