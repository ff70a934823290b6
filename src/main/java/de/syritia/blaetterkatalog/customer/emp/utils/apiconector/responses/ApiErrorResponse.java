/*
 * Carries an error reply from the API: a success flag, a numeric code, a message, an optional
 * error description and a map of error-message arrays keyed by string. The Gson annotations tie
 * fields to JSON keys. The field initializers set code 10101 and message "ERROR:10101" as
 * defaults, which stay until a setter or a parsed value replaces them. Callers read the text
 * through getMessage and classify the code through isAuthError.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses;

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.ErrorMessage;

import com.google.common.base.Objects;
import com.google.common.base.MoreObjects;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;


public class ApiErrorResponse {
    @SerializedName("success")
    private boolean success;
    @SerializedName("code")
    private int code = 10101;
    @SerializedName("error_description")
    private String errorDescription;
    private HashMap<String, ErrorMessage[]> messageMap = new HashMap();
    /**
     * This annotation binds to the message field below the blank line and maps it to the JSON key
     * "message".
     */
    @SerializedName("message")

    private String message = "ERROR:10101";

    /**
     * Compares the raw message field, not getMessage, so two instances that differ only in
     * errorDescription still count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ApiErrorResponse that = (ApiErrorResponse) o;
        return getCode() == that.getCode() &&
                isSuccess() == that.isSuccess() &&
                Objects.equal(message, that.message) &&
                Objects.equal(getMessageMap(), that.getMessageMap());
    }

    public int getCode() {
        return code;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    // The error description, when present, takes precedence over the message.
    public String getMessage() {
        return errorDescription != null ? errorDescription : message;
    }

    public Map<String, ErrorMessage[]> getMessageMap() {
        return messageMap;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{getCode(), getMessageMap(), isSuccess()});
    }

    /**
     * True for the eight listed codes and also whenever isRecaptchaMissing holds, so code 20132
     * counts too; the default code 10101 gives false.
     */
    public boolean isAuthError() {
        return code == 20102 || code == 20123 || code == 20122 || code == 20121 || code == 20113
                || code == 20115 || code == 20104 || code == 20114 || isRecaptchaMissing();
    }

    public boolean isRecaptchaMissing() {
        return code == 20132;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageMap(HashMap<String, ErrorMessage[]> messageMap) {
        this.messageMap = messageMap;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public String toString() {
        MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
        helper.add("code", code);
        helper.add("message", getMessage());
        helper.add("success", success);
        return helper.toString();
    }
}
