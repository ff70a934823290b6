/*
 * Holds a list of cgid strings, empty by default.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos

import java.util.ArrayList

class NavigationFavoriteHolder {
    var cgids: List<String> = ArrayList()
}
