/*
 * Claims links that carry either OAuth re-entry marker, compared case-insensitively. A router loop
 * that reaches this handler stops there and reports the link as routed, while open performs no
 * navigation.
 */
package app.deeplink

import app.auth.BaseAuthFragment

internal class OAuthReentryHandler : LinkHandler() {
    private val googleLoginItem = "Login-OAuthReentryGooglePlus"
    private val facebookLoginItem = "Login-OAuthReentryFacebook"

    override fun matches(incomingNavigationItem: String): Boolean {
        return (incomingNavigationItem.contains(googleLoginItem, true) || incomingNavigationItem.contains(
            facebookLoginItem, true
        ))
    }

    override fun open(url: String?, masterFragment: BaseAuthFragment) {
    }
}
