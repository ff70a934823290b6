/*
 * Opens payment-provider pages in a custom tab. matches looks for each provider host anywhere in
 * the string, not only at its start. The second check also accepts the test host when the link
 * carries the matching paymentMethod parameter.
 */
package app.deeplink

import app.auth.BaseAuthFragment
import app.datastore2.IntentUtils2

internal class PaymentProviderHandler : LinkHandler() {

    override fun matches(incomingNavigationItem: String): Boolean {
        val idealPayment = incomingNavigationItem.contains("https://ext.pay.ideal.nl/") ||
                incomingNavigationItem.contains("https://pay.ideal.nl/")

        val twintPayment = incomingNavigationItem.contains("https://pay.twint.ch/") ||
                (incomingNavigationItem.contains("https://test.adyen.com/") && incomingNavigationItem.contains(
                    "paymentMethod=twint"
                ))

        return idealPayment || twintPayment
    }

    override fun open(url: String?, fragment: BaseAuthFragment) {
        IntentUtils2.openCustomTab(
            0, fragment.requireContext(), url
        )
    }
}
