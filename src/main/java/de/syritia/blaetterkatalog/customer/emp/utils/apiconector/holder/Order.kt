/*
 * Holds one order's identifiers, dates, amount, status, addresses, shipping and payment data, plus
 * a mutable swipeState. equals and hashCode both cover the same fifteen constructor properties, so
 * orders that compare equal also hash alike. swipeState is left out of equals, hashCode and
 * toString.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.holder

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.EmpDate
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.PaymentInfo
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.ShippingInfo
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.UserAddress

import com.google.common.base.MoreObjects

import java.util.Arrays

class Order(
    var orderId: String?,
    var sfccOrderNumber: String,
    var referenceNumber: String?,
    var existingReturns: List<ExistingReturn>? = null,
    var orderDate: EmpDate,
    var maxWaitDate: EmpDate?,
    var minDispatchDate: EmpDate?,
    var currency: String,

    var orderSum: Double,

    var orderStatusCode: Int,

    var invoiceAddress: UserAddress,

    var deliveryAddress: UserAddress,

    var shipping: ShippingInfo,

    var payment: PaymentInfo,
    var articleCount: Int,
) {
    /**
     * Starts at 0; changing it never alters equality or the hash, so an order stays findable in
     * hashed collections.
     */
    var swipeState = 0

    companion object {
        const val VIEW_PAGER_PAGE_ITEM = 0
        const val VIEW_PAGER_PAGE_ACTIONS = 1

        @JvmField
        var ORDER_STATE_SHIPPED = 6
    }

    /**
     * A null list and an empty list both yield false.
     */
    fun hasExistingReturns(): Boolean = existingReturns?.isNotEmpty() ?: false

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Exact class comparison, so an instance of a subclass never equals an Order.
        if (other == null || Order::class.java != other::class.java) {
            return false
        }
        val order = other as Order
        // Double compareTo treats NaN as equal to NaN and 0.0 as different from -0.0, which
        // matches the boxed Double hash used in hashCode.
        return (order.orderSum.compareTo(orderSum) == 0
            && orderStatusCode == order.orderStatusCode && articleCount == order.articleCount && orderId == order.orderId && sfccOrderNumber == order.sfccOrderNumber && referenceNumber == order.referenceNumber && existingReturns == order.existingReturns && orderDate == order.orderDate && maxWaitDate == order.maxWaitDate && minDispatchDate == order.minDispatchDate && currency == order.currency && invoiceAddress == order.invoiceAddress && deliveryAddress == order.deliveryAddress && shipping == order.shipping && payment == order.payment
        )
    }

    override fun hashCode(): Int {
        // Null entries hash as 0 and element order matters, so this must list the same fields that
        // equals compares.
        return Arrays.hashCode(
            arrayOf(
                orderId,
                sfccOrderNumber,
                referenceNumber,
                existingReturns,
                orderDate,
                maxWaitDate,
                minDispatchDate,
                currency,
                orderSum,
                orderStatusCode,
                invoiceAddress,
                deliveryAddress,
                shipping,
                payment,
                articleCount
            )
        )
    }

    override fun toString(): String {
        return MoreObjects.toStringHelper(this)
            .add("orderId", orderId)
            .add("sfccOrderNumber", sfccOrderNumber)
            .add("referenceNumber", referenceNumber)
            .add("existingRetoure", existingReturns)
            .add("orderDate", orderDate)
            .add("maxWaitDate", maxWaitDate)
            .add("minDispatchDate", minDispatchDate)
            .add("currency", currency)
            .add("orderSum", orderSum.toString())
            .add("orderStatusCode", orderStatusCode)
            .add("invoiceAddress", invoiceAddress)
            .add("deliveryAddress", deliveryAddress)
            .add("shipping", shipping)
            .add("payment", payment)
            .add("articleCount", articleCount)
            .toString()
    }
}
