/*
 * Holds a single integer count with value semantics; the no-argument constructor leaves it at 0
 * and the other constructor sets it directly.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses;

import com.google.common.base.MoreObjects;

import java.util.Arrays;

public class BasketCounterResponse {
    private int count;

    public BasketCounterResponse() {

    }

    public BasketCounterResponse(int count) {
        this.count = count;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BasketCounterResponse that = (BasketCounterResponse) o;
        return getCount() == that.getCount();
    }

    public int getCount() {
        return count;
    }

    /**
     * The count is boxed into a one-element array, so for count 3 Arrays.hashCode gives 31 * 1 + 3
     * = 34.
     */
    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{Integer.valueOf(getCount())});
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public String toString() {
        MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
        helper.add("count", count);
        return helper.toString();
    }
}
