/*
 * Casts the body to NavigationResponse, logs a breadcrumb, then returns the Boolean from
 * NavigationConsumer.apply.
 */
package app.api

import app.datastore2.Logger2

internal object CategoryNavigationConsumer : ResultMapper<Any, Boolean> {
    override fun apply(responseBody: Any): Boolean {
        val body = responseBody as NavigationResponse
        Logger2.logBreadcrumb("Processing getCategoryNavigation call")
        return NavigationConsumer.apply(body)
    }
}
