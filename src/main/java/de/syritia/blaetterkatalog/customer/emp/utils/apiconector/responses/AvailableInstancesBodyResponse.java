/*
 * Wraps a list of InstanceByResponse entries that Gson maps from the JSON key "data"; equality,
 * hashing and toString all defer to that list.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses;

import com.google.common.base.Objects;
import com.google.common.base.MoreObjects;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;


public class AvailableInstancesBodyResponse {
    @SerializedName("data")
    private List<InstanceByResponse> data;

    public AvailableInstancesBodyResponse(List<InstanceByResponse> data) {
        this.data = data;
    }

    /**
     * List equality is order-sensitive and calls InstanceByResponse.equals on each element, so the
     * same instances in another order are not equal; two null lists are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AvailableInstancesBodyResponse that = (AvailableInstancesBodyResponse) o;
        return Objects.equal(data, that.data);
    }

    public List<InstanceByResponse> getData() {
        return data;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{data});
    }

    public void setData(List<InstanceByResponse> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
        helper.add("data", data);
        return helper.toString();
    }
}
