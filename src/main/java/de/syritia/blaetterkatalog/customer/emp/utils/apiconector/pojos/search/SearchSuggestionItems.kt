/*
 * Groups the four suggestion lists returned for a search. Products come as ProductItem; product
 * terms, brand/band/entertainment suggestions and phrase terms come as UrlItem. Any list stays
 * null when it is not set.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.search

import com.google.common.base.MoreObjects

import java.util.Arrays

class SearchSuggestionItems {
    var products: List<ProductItem>? = null

    var productTerms: List<UrlItem>? = null

    var brandBandEntertainmentSuggestions: List<UrlItem>? = null

    var phrasesTerms: List<UrlItem>? = null

    override fun equals(`object`: Any?): Boolean {
        if (this === `object`) {
            return true
        }
        if (`object` == null || SearchSuggestionItems::class.java != `object`.javaClass) {
            return false
        }
        val that = `object` as SearchSuggestionItems
        // List equality compares the size and then each element in order, using ProductItem or
        // UrlItem equals. The same entries in a different order therefore make the objects
        // unequal, while two null lists count as equal.
        return ((products == that.products) && (productTerms == that.productTerms)
                && (brandBandEntertainmentSuggestions == that.brandBandEntertainmentSuggestions)
                && (phrasesTerms == that.phrasesTerms))
    }

    override fun hashCode(): Int {
        // Each list's hashCode is built from its elements, which keeps hashing consistent with
        // equals.
        return Arrays.hashCode(
            arrayOf<Any?>(
                products,
                productTerms,
                brandBandEntertainmentSuggestions,
                phrasesTerms
            )
        )
    }

    override fun toString(): String {
        // Nested lists print through their elements' toString, so products appear by name and
        // terms by value only.
        val helper = MoreObjects.toStringHelper(this)
        helper.add("products", products)
        helper.add("productTerms", productTerms)
        helper.add(
            "brandBandEntertainmentSuggestions",
            brandBandEntertainmentSuggestions
        )
        helper.add("phrasesTerms", phrasesTerms)
        return helper.toString()
    }
}
