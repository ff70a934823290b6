/*
 * Pairs a suggestion's display text with an optional link; equality and hashing use both fields.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.search

import java.util.Arrays

class UrlItem {
    var value = ""

    var url: String? = null

    override fun equals(`object`: Any?): Boolean {
        if (this === `object`) {
            return true
        }
        if (`object` == null || UrlItem::class.java != `object`.javaClass) {
            return false
        }
        val urlItem = `object` as UrlItem
        return ((value == urlItem.value) && (url == urlItem.url))
    }

    override fun hashCode(): Int {
        return Arrays.hashCode(arrayOf<Any?>(value, url))
    }

    /**
     * Returns only the display text, so an item with value "shoes" prints as shoes without its
     * url.
     */
    override fun toString(): String {
        return value
    }
}
