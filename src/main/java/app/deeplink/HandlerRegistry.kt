/*
 * Holds the ordered handler lists that link routing walks. Some handlers are kept in named fields,
 * so the same instance sits in both lists and can also be reached directly. Handlers created
 * inline, such as PasswordResetDialogHandler, are separate instances in each list. Both lists are
 * mutable LinkedLists.
 */
package app.deeplink

import java.util.LinkedList

/**
 * The app's link handler registry (the minified J7_2): [a] is the list route() walks, [b] the list
 * routeNullSafe() walks. The first handler in list order whose matches() is true opens the link, so
 * specific schemes and hosts come first and MapsLinkHandler, which takes every link that is not
 * https, comes last.
 */
internal class HandlerRegistry {
    /**
     * These fields are built once per registry, so any state the handlers hold is shared between
     * routing through a and through b.
     */
    val loginHandler = LoginLinkHandler()
    val registrationHandler = RegistrationHandler()
    val cartWishlistHandler = CartWishlistHandler()
    // MyEmpFragment: an account item's type (webviewLink / externalLink) picks where its target opens;
    // its targetHandler (RateAppLinkHandler: shopapp://rateApp, show-voucherpool), also for the web shop's links.
    val typeHandler = LinkTargetHandler()
    val targetHandler = RateAppLinkHandler()
    // The member card's marker (BSCMembership-BscCard) opens the native card.
    val bscCardHandler = BscCardHandler()

    /**
     * b's six entries keep the same relative order they have here. A link that one of them takes
     * in b goes to the matching handler in a only if no earlier handler in a matches it first.
     * Such earlier handlers include OAuthReentryHandler, EmpShopLinkHandler and
     * AdyenConfirmationHandler, none of which are in b.
     */
    val a: LinkedList<LinkHandler> = LinkedList(
        listOf(
            OAuthReentryHandler(),
            PasswordResetDialogHandler(),
            loginHandler,
            registrationHandler,
            EmpShopLinkHandler(),
            AdyenConfirmationHandler(),
            cartWishlistHandler,
            bscCardHandler,
            typeHandler,
            targetHandler,
            ShopUrlHandler(),
            IntentUrlHandler(),
            PaypalLinkHandler(),
            PaymentProviderHandler(),
            MobileSiteRedirectLinkHandler(),
            AdobeReaderLinkHandler(),
            PhoneMailLinkHandler(),
            SocialLinkHandler(),
            MapsLinkHandler(),
        )
    )

    /** Deep links and links that may be null: the app's own screens only, nothing leaves the app. */
    val b: LinkedList<LinkHandler> = LinkedList(
        listOf(
            PasswordResetDialogHandler(),
            loginHandler,
            registrationHandler,
            cartWishlistHandler,
            bscCardHandler,
            typeHandler,
        )
    )
}
