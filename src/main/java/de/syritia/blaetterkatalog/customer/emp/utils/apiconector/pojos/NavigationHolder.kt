/*
 * Pairs a locale with the top-level navigation items.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos

import java.util.ArrayList

class NavigationHolder {
    var locale: String? = null
    var items: List<Navigation> = ArrayList()
}
