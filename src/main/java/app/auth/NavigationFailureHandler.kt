/*
 * Serves as an exception handler for one navigation entry: it logs a breadcrumb naming the entry's
 * url, then the exception itself.
 */
package app.auth

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.Navigation
import app.datastore2.Logger2

class NavigationFailureHandler(private val navigation: Navigation) : (Exception) -> Unit {
    override fun invoke(exception: Exception) {
        Logger2.logBreadcrumb("Failed to navigate to ${navigation.url}")
        Logger2.logException(exception)
    }
}
