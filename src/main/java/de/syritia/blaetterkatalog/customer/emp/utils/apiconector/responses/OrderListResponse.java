/*
 * Wraps a list of Order holders; equality, hashing and toString all defer to that one list, so
 * both element order and element equality matter.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses;

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.holder.Order;

import com.google.common.base.Objects;
import com.google.common.base.MoreObjects;

import java.util.Arrays;
import java.util.List;

public class OrderListResponse {
    private List<Order> orders;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        OrderListResponse that = (OrderListResponse) o;
        return Objects.equal(orders, that.orders);
    }

    public List<Order> getOrders() {
        return orders;
    }

    /**
     * A null list is allowed: Objects.equal treats two nulls as equal, and Arrays.hashCode gives
     * the null entry zero, for a hash of 31.
     */
    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{orders});
    }

    public void setOrders(List<Order> orders) {
        this.orders = orders;
    }

    @Override
    public String toString() {
        MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
        helper.add("orders", orders);
        return helper.toString();
    }
}
