/*
 * Holds the id, name and display name read from JSON for the user field of UserAuthPasskey.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses

import com.google.gson.annotations.SerializedName

data class User(
    @SerializedName("id")
    val id: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("displayName")
    val displayName: String
)
