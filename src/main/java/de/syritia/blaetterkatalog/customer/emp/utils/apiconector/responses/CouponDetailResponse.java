package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses;

import g6.Logger2;
import g6.RegistrationListener;

import java.util.Arrays;

/**
 * Three display texts for a coupon; any of them may be null.
 */
public class CouponDetailResponse {
    private String asterikText;
    private String callOutText;
    private String couponDetails;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CouponDetailResponse that = (CouponDetailResponse) o;
        // Each text goes through the null-aware comparison, so two null fields count as equal.
        return RegistrationListener.areEqual(getAsterikText(), that.getAsterikText())
                && RegistrationListener.areEqual(getCallOutText(), that.getCallOutText())
                && RegistrationListener.areEqual(getCouponDetails(), that.getCouponDetails());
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
        // Uses the same getters as equals, so hash and equality stay consistent.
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

    @Override
    public String toString() {
        Logger2.ConsentLevel helper = Logger2.toStringHelper(this);
        helper.add(asterikText, "asterikText");
        helper.add(callOutText, "callOutText");
        helper.add(couponDetails, "couponDetails");
        return helper.toString();
    }
}
