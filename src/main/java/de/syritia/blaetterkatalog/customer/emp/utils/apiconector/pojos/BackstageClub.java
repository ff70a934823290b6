package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos;

import g6.e_2;
import g6.f_2;

import java.util.Arrays;

import s7.b_2;

/**
 * Bean for getBackstageClub
 */
public class BackstageClub {

    /**
     * active is a primitive and defaults to false when it is never set.
     */
    @b_2 ("active")
    private boolean active;
    @b_2 ("endDate")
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
        // The primitive active is compared with != and endDate through the comparison call. Both
        // must match.
        if (active != backstageClub.active || !f_2.a(endDate, backstageClub.endDate)) {
            return false;
        }

        return true;
    }

    public EmpDate getEndDate() {
        return endDate;
    }

    @Override
    public int hashCode() {
        // active is boxed to a Boolean. Boolean.TRUE and Boolean.FALSE hash to different fixed
        // values.
        return Arrays.hashCode(new Object[]{active, endDate});
    }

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
        e_2.a_2 helper = e_2.a(this);
        helper.d("active", active);
        helper.c(endDate, "endDate");
        return helper.toString();
    }

}
