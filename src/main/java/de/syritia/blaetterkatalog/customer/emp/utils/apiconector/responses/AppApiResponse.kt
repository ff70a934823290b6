/*
 * Generic envelope that carries a numeric status, a typed result of any type and an optional text
 * message.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses

import com.google.common.base.MoreObjects
import java.util.Arrays

class AppApiResponse<T> {
    var status = 0

    var result: T? = null


    var message: String? = null

    /**
     * Compares status and result only, so message is ignored; hashCode and toString use the same
     * two fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val that = other as AppApiResponse<*>
        return status == that.status && result == that.result
    }

    override fun hashCode(): Int {
        return Arrays.hashCode(arrayOf(status, result))
    }

    override fun toString(): String {
        return MoreObjects.toStringHelper(this)
            .add("status", status)
            .add("result", result)
            .toString()
    }
}
