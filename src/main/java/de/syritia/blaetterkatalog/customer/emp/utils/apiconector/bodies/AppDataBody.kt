/*
 * Data holder with one optional locale, null unless given.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies

import androidx.annotation.Keep

@Keep
data class AppDataBody(val locale: String? = null)
