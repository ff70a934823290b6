/*
 * Describes the JSON reply of a user authorization check; Gson fills each nullable property from
 * its @SerializedName key and leaves absent keys null.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.auth

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.EmpServerResponse
import com.google.gson.annotations.SerializedName

class CheckUserAuthorizationResponse(
    @SerializedName("challenge")
    var challenge: String? = null,
    @SerializedName("json")
    var json: String? = null,
    @SerializedName("rpId")
    var rpId: String? = null
) : EmpServerResponse
