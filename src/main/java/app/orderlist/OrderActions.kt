/*
 * Three row callbacks, each handed the row's order, which may be null.
 */
package app.orderlist

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.holder.Order

/** What the order list's host (MainActivity) does with a row: the order, starting a return, an existing return's QR card. */
interface OrderActions {
    fun onOrderClicked(order: Order?)
    fun onReturnActionClicked(order: Order?)
    fun onReturnCardClicked(order: Order?)
}
