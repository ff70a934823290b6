/*
 * Gson sets the private message field from the "message" key; with no setter, the getter only
 * reads it.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos;

import com.google.gson.annotations.SerializedName;

/** One message of a form field error: {"message":"..."}. */
public class ErrorMessage {
    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }
}
