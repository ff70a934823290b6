/*
 * Account list entry whose equality and hash both cover all five fields, so two items with
 * identical values compare equal.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.holder

import java.util.Arrays

class MyEmpListItem(
    val index: Int,
    val name: String,
    val type: String,
    val target: String,
    val trackingKey: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null) return false

        val that = other as MyEmpListItem

        if (that.index != index) return false
        if (that.name != name) return false
        if (that.type != type) return false
        if (that.target != target) return false
        return that.trackingKey == trackingKey
    }

    override fun hashCode(): Int {
        // Hashes the same five fields that equals compares, so equal items always produce equal
        // hashes.
        return Arrays.hashCode(arrayOf(index, name, type, target, trackingKey))
    }
}
