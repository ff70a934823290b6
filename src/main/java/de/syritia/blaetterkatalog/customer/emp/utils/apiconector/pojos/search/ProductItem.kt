/*
 * Describes one product in a search suggestion: its URL, name, type, brand, image URL and a nested
 * PriceItem. Equality and hashing cover all six fields, and prices are compared through
 * PriceItem's own equals.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.search

import java.util.Arrays

import com.google.gson.annotations.SerializedName

class ProductItem {
    var url: String? = null

    var name = ""

    var productType: String? = null

    var bandBrand: String? = null

    /**
     * The JSON key contains a hyphen, which no Kotlin property name can hold, so Gson is given the
     * key explicitly.
     */
    @field:SerializedName("image-url")
    var imageUrl: String? = null

    var prices: PriceItem? = null

    override fun equals(`object`: Any?): Boolean {
        if (this === `object`) {
            return true
        }
        if (`object` == null || ProductItem::class.java != `object`.javaClass) {
            return false
        }
        val that = `object` as ProductItem
        return (((url == that.url) && (name == that.name)
                && (productType == that.productType) && (bandBrand == that.bandBrand)
                && (imageUrl == that.imageUrl) && (prices == that.prices)))
    }

    override fun hashCode(): Int {
        return Arrays.hashCode(
            arrayOf<Any?>(
                url,
                name,
                productType,
                bandBrand,
                imageUrl,
                prices
            )
        )
    }

    /**
     * Returns only the name, so any list or adapter that renders items via toString shows just the
     * product name.
     */
    override fun toString(): String {
        return name
    }
}
