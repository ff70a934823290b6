/*
 * Logs the error and a breadcrumb, then returns false as the fallback result.
 */
package app.api

import app.datastore2.Logger2

internal object CategoryNavigationLogger : ResultMapper<Throwable, Boolean> {
    override fun apply(error: Throwable): Boolean {
        Logger2.logException(error)
        Logger2.logBreadcrumb("Processing getCategoryNavigation call")
        return false
    }
}
