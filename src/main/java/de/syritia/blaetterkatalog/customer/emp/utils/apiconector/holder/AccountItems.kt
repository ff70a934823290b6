/*
 * Wraps the list of account sections that AppData delivers.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.holder

data class AccountItems(
    val accountSections: List<AccountSection>,
)
