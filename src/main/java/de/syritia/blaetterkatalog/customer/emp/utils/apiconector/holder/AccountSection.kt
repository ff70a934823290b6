/*
 * One account section with a title, an index and its list items.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.holder

class AccountSection(
    val title: String,
    val index: Int,
    val items: List<MyEmpListItem>
)
