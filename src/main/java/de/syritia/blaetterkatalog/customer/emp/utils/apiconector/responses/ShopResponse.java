/*
 * Generic envelope for a shop call: a success flag, a payload of type T and an ApiErrorResponse
 * describing failure. The error field starts as a fresh ApiErrorResponse, so getErrorMessage
 * returns an object with code 10101 unless setErrorMessage replaces it.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses;

import com.google.common.base.Objects;
import com.google.common.base.MoreObjects;

import java.util.Arrays;

public class ShopResponse<T> {
    private ApiErrorResponse errorMessage = new ApiErrorResponse();
    private boolean success;

    private T data;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // The type argument is erased at runtime, so the getClass check cannot tell
        // ShopResponse<String> from ShopResponse<Integer>; only the data values decide.
        ShopResponse<?> that = (ShopResponse<?>) o;
        return isSuccess() == that.isSuccess() &&
                Objects.equal(getData(), that.getData()) &&
                Objects.equal(getErrorMessage(), that.getErrorMessage());
    }

    public T getData() {
        return data;
    }

    public ApiErrorResponse getErrorMessage() {
        return errorMessage;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{Boolean.valueOf(isSuccess()), getData(), getErrorMessage()});
    }

    public boolean isSuccess() {
        return success;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setErrorMessage(ApiErrorResponse errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Nests the ApiErrorResponse text, which shows its code, message and success flag.
     */
    @Override
    public String toString() {
        MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
        helper.add("success", success);
        helper.add("data", data);
        helper.add("errorMessage", errorMessage);
        return helper.toString();
    }
}
