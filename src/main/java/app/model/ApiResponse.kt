package app.model

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse

/** A parsed shop answer of any data type. */
typealias ApiResponse = ShopResponse<*>
