/*
 * Type aliases let the package's files use short names for the callback, mapper and parser types
 * and for two concrete response types; ApiResponse is star-projected, so its body type is unknown
 * to its users.
 */
package app.api

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.NavigationHolder
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse

// The names this package's files use without an import, each pointing at the one type it means.
typealias ResponseCallback<T> = app.callbacks.ResponseCallback<T>
typealias ResultMapper<T, R> = app.callbacks.ResultMapper<T, R>
typealias ApiResponse = retrofit2.Response<*>
typealias ResponseParser = app.parse.ResponseParser
typealias NavigationResponse = ShopResponse<NavigationHolder>
