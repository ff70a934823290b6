/*
 * Dispatches incoming links to the first handler in a HandlerRegistry list that claims them.
 * routeNullSafe walks registry.b and route walks registry.a. Each calls matches in list order,
 * opens the first match, stops, and returns whether any handler took the link.
 * RouterHolder.getInstance creates the shared router lazily and refreshes handler settings on
 * every call.
 */
package app.deeplink

import app.auth.BaseAuthFragment
import app.datastore2.DataStorePreferences

internal class NavigationRouter {
    private val registry: HandlerRegistry = HandlerRegistry()
    val handlers: HandlerRegistry get() = registry

    fun routeNullSafe(url: String?, masterFragment: BaseAuthFragment): Boolean {
        var routed = false
        // A null or empty url skips the loop and returns false.
        if (!url.isNullOrEmpty()) {
            for (handler in registry.b) {
                // List order decides overlaps: a url that two handlers could claim goes only to
                // the earlier one.
                if (handler.matches(url)) {
                    handler.open(url, masterFragment)
                    routed = true
                    break
                }
            }
        }
        return routed
    }

    fun route(navItem: String, masterFragment: BaseAuthFragment): Boolean {
        var routed = false
        if (!navItem.isEmpty()) {
            for (handler in registry.a) {
                if (handler.matches(navItem)) {
                    handler.open(navItem, masterFragment)
                    routed = true
                    break
                }
            }
        }
        return routed
    }

    internal class RouterHolder private constructor() {
        companion object {
            @JvmStatic
            fun getInstance(): NavigationRouter? {
                // The router is created once. Later calls reuse it but still rerun the
                // configuration below, so changed settings reach the handlers.
                if (instance == null) {
                    instance = NavigationRouter()
                }

                val navigationRouter = instance
                if (navigationRouter != null) {
                    navigationRouter.registry.let {
                        val linkLoginHandler = it.loginHandler
                        // dev builds use a fixed login link
                        if ("productionGms".contains("dev")) {
                            linkLoginHandler.guestLoginPrefix = "checkoutAppLogin"
                        } else {
                            linkLoginHandler.guestLoginPrefix = linkLoginHandler.remoteConfig.getString("LINK_LOGIN1")
                        }
                        val registrationHandler = it.registrationHandler
                        registrationHandler.baseUrl = DataStorePreferences.getBaseUrl()
                        val cartWishlistHandler = it.cartWishlistHandler
                        // CartWishlistHandler.matches requires incoming links to start with this
                        // value.
                        cartWishlistHandler.pathPrefix = DataStorePreferences.getBaseUrl()
                    }
                }
                return instance
            }
        }
    }

    companion object {
        private var instance: NavigationRouter? = null
    }
}
