/*
 * Holds one membership flag, set through the constructor or setHasBscMemberShip and read through
 * hasBscMemberShip; the only constructor requires the flag.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses;

import java.util.Arrays;

public class BscMembershipResponse {
    private boolean isBscMember;

    public BscMembershipResponse(boolean hasBscMemberShip) {
        this.isBscMember = hasBscMemberShip;
    }

    /**
     * Equality and hashing rest on the flag alone; there is no toString override, so Object's
     * default text applies.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BscMembershipResponse that = (BscMembershipResponse) o;
        return isBscMember == that.hasBscMemberShip();
    }
    public boolean hasBscMemberShip() {
        return isBscMember;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{Boolean.valueOf(isBscMember)});
    }
    public void setHasBscMemberShip(boolean isBscMember) {
        this.isBscMember = isBscMember;
    }
}
