/*
 * Bundles a user's basic data from the API: the Customer, one invoice address, a list of delivery
 * addresses and a UserAttributes holder, each tied to a JSON key of the same name. Besides the
 * typed getters, getValueByName returns a field looked up by that key string. Equality, hashing
 * and toString use all four fields.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses;

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.holder.UserAttributes;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.Customer;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.UserAddress;

import com.google.common.base.Objects;
import com.google.common.base.MoreObjects;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;


public class BasicUserDataResponse {
    @SerializedName("delivery")
    private List<UserAddress> delivery;
    @SerializedName("invoice")
    private UserAddress invoice;
    @SerializedName("userAttributes")
    private UserAttributes userAttributes;
    @SerializedName("user")
    private Customer user;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BasicUserDataResponse that = (BasicUserDataResponse) o;
        return Objects.equal(user, that.user) &&
                Objects.equal(invoice, that.invoice) &&
                Objects.equal(delivery, that.delivery) &&
                Objects.equal(userAttributes, that.userAttributes);
    }

    public List<UserAddress> getDelivery() {
        return delivery;
    }

    public UserAddress getInvoice() {
        return invoice;
    }

    public Customer getUser() {
        return user;
    }

    public UserAttributes getUserAttributes() {
        return userAttributes;
    }

    /**
     * Matches only the exact, case-sensitive key strings, so "User" falls through to the default
     * branch. A null argument makes the String switch throw NullPointerException. An unknown name
     * yields a new plain Object instead of null, a fresh instance on each call that equals nothing
     * else. A known key whose field is unset returns null, so a null check cannot detect a miss.
     */
    public Object getValueByName(String str) {
        switch (str) {
            case "invoice":
                return this.invoice;
            case "delivery":
                return this.delivery;
            case "user":
                return this.user;
            case "userAttributes":
                return this.userAttributes;
            default:
                return new Object();
        }
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{user, invoice, delivery, userAttributes});
    }

    public void setDelivery(List<UserAddress> delivery) {
        this.delivery = delivery;
    }

    public void setInvoice(UserAddress invoice) {
        this.invoice = invoice;
    }

    public void setUser(Customer user) {
        this.user = user;
    }

    /**
     * The parameter is named userDetails, but it sets userAttributes.
     */
    public void setUserAttributes(UserAttributes userDetails) {
        this.userAttributes = userDetails;
    }

    @Override
    public String toString() {
        MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
        helper.add("user", user);
        helper.add("invoice", invoice);
        helper.add("delivery", delivery);
        helper.add("userAttributes", userAttributes);
        return helper.toString();
    }
}
