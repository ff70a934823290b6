/*
 * Sends links that match a payment-site url pattern to IntentUtils2.openCustomTab.
 */
package app.deeplink

import app.auth.BaseAuthFragment
import app.datastore2.IntentUtils2
import java.util.regex.Pattern

internal class PaypalLinkHandler : LinkHandler() {
    override fun matches(incomingNavigationItem: String): Boolean {
        // find accepts a match anywhere in the string, over http or https, with or without the
        // sandbox label; each unescaped dot matches any character.
        val compile = Pattern.compile("""https?:\/\/www.(sandbox.)?paypal..*""")
        return compile.matcher(incomingNavigationItem).find()
    }

    override fun open(url: String?, fragment: BaseAuthFragment) {
        IntentUtils2.openCustomTab(2, fragment.requireContext(), url)
    }
}
