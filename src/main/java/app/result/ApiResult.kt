package app.result

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse

/** A parsed shop answer of any data type. */
typealias ApiResult = ShopResponse<*>
