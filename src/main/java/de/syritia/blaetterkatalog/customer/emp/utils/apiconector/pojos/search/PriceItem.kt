/*
 * Holds a product's standard and sale price plus a range flag, with value equality over all three
 * fields.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.search

import com.google.common.base.MoreObjects

import java.util.Arrays

class PriceItem {
    var standard: Double? = null

    var sale: Double? = null

    /**
     * Without this, Java would see the Boolean getter as getRange; the annotation names it
     * isRange.
     */
    @get:JvmName("isRange")
    var range = false

    fun PriceItem() {}

    override fun equals(`object`: Any?): Boolean {
        if (this === `object`) {
            return true
        }
        if (`object` == null || PriceItem::class.java != `object`.javaClass) {
            return false
        }
        val other = `object` as PriceItem
        return ((range == other.range) && (standard == other.standard) && (sale == other.sale))
    }

    override fun hashCode(): Int {
        // Hashes the same three fields that equals compares, so equal items hash alike; a null
        // price contributes 0.
        return Arrays.hashCode(
            arrayOf<Any?>(
                standard,
                sale,
                range
            )
        )
    }

    override fun toString(): String {
        // Produces output such as PriceItem{standard=9.99, sale=null, range=false}.
        val helper = MoreObjects.toStringHelper(this)
        helper.add("standard", standard)
        helper.add("sale", sale)
        helper.add("range", range)
        return helper.toString()
    }
}
