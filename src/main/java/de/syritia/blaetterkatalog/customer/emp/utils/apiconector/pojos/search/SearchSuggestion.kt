/*
 * Top-level search suggestion response: the locale and currency plus a nested
 * SearchSuggestionItems that holds the actual suggestions. Equality, hashing and toString each use
 * all three fields. Nested objects are compared through their own equals, so two responses are
 * equal only when every nested list matches element by element.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.search

import com.google.common.base.MoreObjects

import java.util.Arrays

class SearchSuggestion {
    var locale: String? = null

    var currency: String? = null

    var items: SearchSuggestionItems? = null

    override fun equals(`object`: Any?): Boolean {
        if (this === `object`) {
            return true
        }
        if (`object` == null || SearchSuggestion::class.java != `object`.javaClass) {
            return false
        }
        val that = `object` as SearchSuggestion
        return ((locale == that.locale) && (currency == that.currency)
                && (items == that.items))
    }

    override fun hashCode(): Int {
        return Arrays.hashCode(arrayOf<Any?>(locale, currency, items))
    }

    override fun toString(): String {
        val helper = MoreObjects.toStringHelper(this)
        helper.add("locale", locale)
        helper.add("currency", currency)
        helper.add("items", items)
        return helper.toString()
    }
}
