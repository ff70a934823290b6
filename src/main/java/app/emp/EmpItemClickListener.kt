/*
 * Receives the tapped list item with the adapter's selectable flag.
 */
package app.emp

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.holder.MyEmpListItem

interface EmpItemClickListener {
    fun onItemClick(item: MyEmpListItem, selectable: Boolean)
}
