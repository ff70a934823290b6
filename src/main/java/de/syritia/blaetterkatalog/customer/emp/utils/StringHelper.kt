/*
 * Strips every trailing copy of a separator in a loop, e.g. "a//" with "/" gives "a"; an empty
 * separator returns the value unchanged.
 */
package de.syritia.blaetterkatalog.customer.emp.utils

object StringHelper {
    /** Drops every trailing [separator], so "https://a.b/" and "https://a.b" compare equal. */
    @JvmStatic
    fun normalize(value: String, separator: String): String {
        var result = value
        while (separator.isNotEmpty() && result.endsWith(separator)) {
            result = result.removeSuffix(separator)
        }
        return result
    }
}
