package app.api

import app.datastore2.Logger2

internal object CategoryNavigationLogger : ResponseCallback<Any> {
    override fun accept(response: Any) {
        val navResponse = response as NavigationResponse
        Logger2.logBreadcrumb("Processing getCategoryNavigation call")
    }
}
