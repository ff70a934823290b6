package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses;

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.holder.Order;

import g6.Logger2;
import g6.RegistrationListener;

import java.util.Arrays;
import java.util.List;

/**
 * Wrapper for a list of orders.
 */
public class OrderListResponse {
    private List<Order> orders;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        OrderListResponse that = (OrderListResponse) o;
        // Equality depends on the order of the list.
        return RegistrationListener.areEqual(orders, that.orders);
    }

    public List<Order> getOrders() {
        return orders;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{orders});
    }

    public void setOrders(List<Order> orders) {
        this.orders = orders;
    }

    @Override
    public String toString() {
        Logger2.ConsentLevel helper = Logger2.toStringHelper(this);
        helper.add(orders, "orders");
        return helper.toString();
    }
}
