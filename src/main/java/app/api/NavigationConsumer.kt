/*
 * A map step for the navigation request: it logs a breadcrumb, stores the category tree through a
 * blocking DataStorePreferences write, and passes on the success flag.
 */
package app.api

import app.datastore2.DataStorePreferences
import app.datastore2.Logger2

/** Stores the category tree of a successful navigation answer and tells whether there was one. */
internal object NavigationConsumer : ResultMapper<NavigationResponse, Boolean> {
    override fun apply(response: NavigationResponse): Boolean {
        Logger2.logBreadcrumb("Processing getNavigation call")
        // A successful answer without data still returns true but stores nothing, so the
        // previously saved tree stays in place.
        if (response.isSuccess && response.data != null) {
            DataStorePreferences.saveNavigation(response.data)
        }
        return response.isSuccess
    }
}
