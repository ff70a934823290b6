package app.api

import app.datastore2.Logger2

/**
 * Checks by cast that the body is a NavigationResponse, then only logs a breadcrumb.
 */
internal object UpdateNavigationFavoritesConsumer : ResponseCallback<Any> {
    override fun accept(responseBody: Any) {
        val body = responseBody as NavigationResponse
        Logger2.logBreadcrumb("Processing updateNavigationFavorites call")
    }
}
