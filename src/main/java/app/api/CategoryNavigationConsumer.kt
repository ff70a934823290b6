package app.api

import app.datastore2.Logger2

internal object CategoryNavigationConsumer : ResponseCallback<Any> {
    override fun accept(responseBody: Any) {
        val body = responseBody as NavigationResponse
        Logger2.logBreadcrumb("Processing getCategoryNavigation call")
    }
}
