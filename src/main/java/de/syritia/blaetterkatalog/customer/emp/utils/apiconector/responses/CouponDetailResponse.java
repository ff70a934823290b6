/*
 * Holds three strings about a coupon, asterikText, callOutText and couponDetails, as a mutable
 * value object with getters and setters.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses;

import com.google.common.base.Objects;
import com.google.common.base.MoreObjects;

import java.util.Arrays;

public class CouponDetailResponse {
    private String asterikText;
    private String callOutText;
    private String couponDetails;

    /**
     * Compares all three strings through their getters with null-safe Objects.equal, so two
     * instances whose fields are all null are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CouponDetailResponse that = (CouponDetailResponse) o;
        return Objects.equal(getAsterikText(), that.getAsterikText())
                && Objects.equal(getCallOutText(), that.getCallOutText())
                && Objects.equal(getCouponDetails(), that.getCouponDetails());
    }

    public String getAsterikText() {
        return asterikText;
    }

    public String getCallOutText() {
        return callOutText;
    }

    public String getCouponDetails() {
        return couponDetails;
    }

    @Override
    public int hashCode() {
        // Hashes the same three values that equals compares, in the same order, so equal objects
        // get equal hash codes.
        return Arrays.hashCode(new Object[]{getAsterikText(), getCallOutText(), getCouponDetails()});
    }

    public void setAsterikText(String asterikText) {
        this.asterikText = asterikText;
    }

    public void setCallOutText(String callOutText) {
        this.callOutText = callOutText;
    }

    public void setCouponDetails(String couponDetails) {
        this.couponDetails = couponDetails;
    }

    /**
     * Reads the fields directly and lists them in declaration order.
     */
    @Override
    public String toString() {
        MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
        helper.add("asterikText", asterikText);
        helper.add("callOutText", callOutText);
        helper.add("couponDetails", couponDetails);
        return helper.toString();
    }
}
