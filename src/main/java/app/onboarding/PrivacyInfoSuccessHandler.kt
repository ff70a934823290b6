/*
 * Fills the privacy page from a successful response: the title, the link-annotated info text and
 * three button labels. It then stores the data on the fragment for the button listeners. An
 * unsuccessful response shows the error screen without an exception.
 */
package app.onboarding

import android.graphics.Color
import android.text.Html
import android.text.method.LinkMovementMethod
import app.callbacks.ResponseCallback
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.PrivacyInformation
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse

class PrivacyInfoSuccessHandler(
    private val fragment: PrivacyFragment
) : ResponseCallback<Any> {

    override fun accept(result: Any) {
        val shopResponse = result as ShopResponse<*>
        if (shopResponse.isSuccess) {
            fragment.binding?.title?.text = (shopResponse.data as PrivacyInformation).title
            var info: String? = (shopResponse.data as PrivacyInformation).info
            val links = (shopResponse.data as PrivacyInformation).links
            if (links != null) {
                for (link in links) {
                    // Wraps every occurrence of each link title in an anchor. With title "Policy"
                    // and URL U, "Read Policy" becomes Read <a href="U"
                    // target="_blank">Policy</a>.
                    info = info?.replace(
                        link.title,
                        "<a href=\"" + link.url + "\" target=\"_blank\">" + link.title + "</a>"
                    )
                }
            }
            // Makes the anchors in the rendered text respond to taps.
            fragment.binding?.info?.movementMethod = LinkMovementMethod.getInstance()
            fragment.binding?.info?.setLinkTextColor(Color.WHITE)
            fragment.binding?.info?.text = Html.fromHtml(info, Html.FROM_HTML_MODE_COMPACT)
            fragment.binding?.agreement?.text = (shopResponse.data as PrivacyInformation).agreement
            fragment.binding?.denyAll?.text = (shopResponse.data as PrivacyInformation).denyAll
            fragment.binding?.settings?.text = (shopResponse.data as PrivacyInformation).settings
            // Stored last, so the listeners see null until the texts are filled.
            fragment.privacyInfo = shopResponse.data as PrivacyInformation
        } else {
            fragment.showError(null)
        }
    }
}
