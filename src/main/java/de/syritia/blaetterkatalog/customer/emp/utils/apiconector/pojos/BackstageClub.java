/*
 * Bean for a backstage-club record read by Gson: an active flag and an end date held as an
 * EmpDate. Two records are equal only when they have the same active value and equal end dates,
 * and hashCode combines the same two values.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos;

import com.google.common.base.Objects;
import com.google.common.base.MoreObjects;

import java.util.Arrays;

import com.google.gson.annotations.SerializedName;

/**
 * Bean for getBackstageClub
 */
public class BackstageClub {

    /**
     * active is a primitive boolean, so a missing JSON key leaves it false.
     */
    @SerializedName("active")
    private boolean active;
    @SerializedName("endDate")
    private EmpDate endDate;

    public BackstageClub() {
    }

    public BackstageClub(boolean active, EmpDate endDate) {
        this.active = active;
        this.endDate = endDate;
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }

        if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }

        BackstageClub backstageClub = (BackstageClub) obj;
        if (active != backstageClub.active || !Objects.equal(endDate, backstageClub.endDate)) {
            return false;
        }

        return true;
    }

    public EmpDate getEndDate() {
        return endDate;
    }

    @Override
    public int hashCode() {
        // active is boxed to a Boolean, which hashes to 1231 for true. Active true with a null
        // endDate gives 31*(31+1231)+0 = 39122.
        return Arrays.hashCode(new Object[]{active, endDate});
    }

    /**
     * The getter uses the is prefix, as is usual for boolean bean properties.
     */
    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setEndDate(EmpDate endDate) {
        this.endDate = endDate;
    }

    @Override
    public String toString() {
        MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
        helper.add("active", active);
        helper.add("endDate", endDate);
        return helper.toString();
    }

}
