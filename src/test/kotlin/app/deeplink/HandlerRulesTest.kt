/*
 * Pins down the deep-link handlers' matching rules and the order in which the registry tries them.
 * firstMatch names the first entry of registry.a whose matches accepts a URL. The ordering test
 * feeds URLs that several handlers would accept and asserts which one comes first. The rules test
 * checks single handlers at the edges of what they accept. The registry gets shop-specific values
 * before the checks, and a Translator is created because the login handler reads link texts
 * through it. Its database is closed after every test.
 */
package app.deeplink

import app.api.closeTheTranslations
import app.datastore2.Translator
import android.net.Uri
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The handlers' matching rules and the registry's order (the first match opens the link). */
@RunWith(RobolectricTestRunner::class)
class HandlerRulesTest {
    // the login handler reads its link texts through the app's Translator
    private val translator = Translator.getInstance(RuntimeEnvironment.getApplication())
    /**
     * The cart, registration and login assertions below all depend on these three values, so they
     * are set in the initializer, before any test body runs.
     */
    private val registry = HandlerRegistry().apply {
        cartWishlistHandler.pathPrefix = "https://www.merchshop.de.example/"
        registrationHandler.baseUrl = "https://www.merchshop.de.example/"
        loginHandler.guestLoginPrefix = "checkoutAppLogin"
    }

    @After
    fun closeDatabase() = closeTheTranslations()

    /**
     * Comparing simple class names keeps the assertions independent of handler instances. A URL
     * that no entry accepts gives null.
     */
    private fun firstMatch(url: String): String? = registry.a.firstOrNull { it.matches(url) }?.javaClass?.simpleName

    @Test
    fun firstMatchingHandlerInListOrder() {
        assertEquals("OAuthReentryHandler", firstMatch("https://www.merchshop.de.example/Login-OAuthReentryFacebook"))
        assertEquals("PasswordResetDialogHandler", firstMatch("empapp://passwordresetdialog"))
        // a login link inside the shop is the login's, not the cart's
        assertEquals("LoginLinkHandler", firstMatch("https://www.merchshop.de.example/cart?checkoutAppLogin=1"))
        assertEquals("RegistrationHandler", firstMatch("https://www.merchshop.de.example/registration"))
        // a payment return to the cart is the payment's, not the cart's
        assertEquals("EmpShopLinkHandler", firstMatch("https://www.retailer-de.example/cart?token=T&PayerID=P"))
        // The same cart URL without the login parameter falls through to the cart handler, which
        // matches on its configured prefix.
        assertEquals("CartWishlistHandler", firstMatch("https://www.merchshop.de.example/cart"))
        assertEquals("IntentUrlHandler", firstMatch("intent://scan/#Intent;scheme=zxing;end"))
        // the rate-app links come before the maps handler, which takes every other non-https link
        assertEquals("RateAppLinkHandler", firstMatch("shopapp://rateApp"))
        assertEquals("RateAppLinkHandler", firstMatch("shopapp://show-voucherpool"))
        // Lower-case rateapp is not taken by the rate-app handler, which took rateApp and
        // show-voucherpool just above. This link therefore falls through to the maps handler, so
        // that match is case-sensitive.
        assertEquals("MapsLinkHandler", firstMatch("shopapp://rateapp"))
        // http links that a specific handler knows are not taken by the maps handler
        assertEquals("PaypalLinkHandler", firstMatch("http://www.paypal.com/x"))
        assertEquals("MobileSiteRedirectLinkHandler", firstMatch("http://m.shop.example/p/1"))
        assertEquals("PhoneMailLinkHandler", firstMatch("tel:0800123"))
        assertEquals("MapsLinkHandler", firstMatch("geo:53.55,9.99"))
        // a shop's page (own or another country's) is the shop handler's, and goes before intent:// and the external apps
        assertEquals("ShopUrlHandler", firstMatch("https://www.merchshop.de.example/p/P1001"))
        assertEquals("ShopUrlHandler", firstMatch("https://www.store-fr.example/p/P1001"))
        // An https host on no shop list is accepted by no entry, so firstMatch returns null.
        assertEquals(null, firstMatch("https://www.shop-without-handler.example/p/P1001"))
        // The maps handler is the last entry. That is how it can accept every remaining non-https
        // link without hiding the specific handlers before it.
        assertEquals("MapsLinkHandler", registry.a.last.javaClass.simpleName)
        // the null-safe list keeps links in the app
        assertTrue(registry.b.none { it is MapsLinkHandler || it is PhoneMailLinkHandler || it is IntentUrlHandler })
    }

    @Test
    fun matchingRules() {
        val maps = MapsLinkHandler()
        // Any http link matches, as do https map URLs and https links ending in .pdf. A plain
        // https page does not.
        assertTrue(maps.matches("http://www.example.com"))
        assertTrue(maps.matches("https://www.google.com/maps/place/x"))
        assertTrue(maps.matches("https://shop.example/a.pdf"))
        assertFalse(maps.matches("https://shop.example/a"))

        val paypal = PaypalLinkHandler()
        assertTrue(paypal.matches("https://www.sandbox.paypal.com/x"))
        // The sandbox host matches. The bare host without a subdomain does not.
        assertFalse(paypal.matches("https://paypal.com/x"))

        val provider = PaymentProviderHandler()
        // The decision rests on the paymentMethod query value: twint matches, card does not.
        assertTrue(provider.matches("https://test.adyen.com/hpp?paymentMethod=twint"))
        assertFalse(provider.matches("https://test.adyen.com/hpp?paymentMethod=card"))
        // This provider host matches with no query at all.
        assertTrue(provider.matches("https://ext.pay.ideal.nl/x"))

        val shop = EmpShopLinkHandler()
        // Both approval parameters on the app's own scheme match. A single parameter over https is
        // refused, as is a token and PayerID pair outside the cart path or on a host off the list.
        assertTrue(shop.matches("retailerapp://www.retailer-at.example/billing?approval_token_id=a&approval_session_id=b"))
        assertFalse(shop.matches("https://www.retailer-at.example/billing?approval_token_id=a"))
        assertFalse(shop.matches("https://www.retailer-at.example/product?token=T&PayerID=P"))
        assertFalse(shop.matches("https://www.other.example/cart?token=T&PayerID=P"))

        assertTrue(AdyenConfirmationHandler().matches("https://www.outlet-nl.example/x/Adyen-ShowConfirmation?id=1"))

        val cart = registry.cartWishlistHandler
        assertTrue(cart.matches("https://www.merchshop.de.example/wishlist"))
        // wishlist must be the whole path segment, and the host must be the configured prefix's.
        // Another country's host is refused.
        assertFalse(cart.matches("https://www.merchshop.de.example/wishlist-start"))
        assertFalse(cart.matches("https://www.merchshop.at.example/cart"))

        // OAuth re-entry matching ignores case and does not need a full URL.
        assertTrue(OAuthReentryHandler().matches("x/login-oauthreentrygoogleplus"))
        assertTrue(SocialLinkHandler().matches("https://twitter.com/emp"))
        assertTrue(PhoneMailLinkHandler().matches("whatsapp://send?text=x"))

        // Hosts are compared without regard to case, and a null current host never matches.
        assertTrue(matchesCurrentHost(Uri.parse("https://WWW.merchshop.de.example/p/1"), "www.merchshop.de.example"))
        assertFalse(matchesCurrentHost(Uri.parse("https://www.merchshop.at.example/p/1"), "www.merchshop.de.example"))
        assertFalse(matchesCurrentHost(Uri.parse("https://www.merchshop.at.example/p/1"), null))

        // shop hosts (the handler's own list and shop/instance/Country.kt), https only, not the checkout's pages
        val shopUrl = ShopUrlHandler()
        assertTrue(shopUrl.matches("https://www.store-fr.example/"))
        assertTrue(shopUrl.matches("https://www.merchshop-online.fr.example/p/1"))
        // Plain http is refused even for a listed shop host.
        assertFalse(shopUrl.matches("http://www.store-fr.example/p/1"))
        // Checkout and set-password pages are refused on a listed host, as is a host that only
        // resembles a listed one.
        assertFalse(shopUrl.matches("https://www.store-fr.example/checkout?step=1"))
        assertFalse(shopUrl.matches("https://www.store-fr.example/setpassword?token=t"))
        assertFalse(shopUrl.matches("https://www.store-france.example/p/1"))

        val target = LinkTargetHandler()
        assertTrue(target.matches("externalLink"))
        // A successful match leaves the derived link target, external here, in linkTarget.
        assertEquals("external", target.linkTarget)
        assertFalse(target.matches("other"))
    }
}
