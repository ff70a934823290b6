/*
 * Turns an InstanceState into the URL of the instance it names, and maps booleans to View
 * visibility constants.
 */
package shop.instance

import android.view.View
import de.syritia.blaetterkatalog.customer.emp.R

object InstanceUrls {
    val instancePattern = Regex("[a-z]{2}-+(stg|dev|test-dev)")
    val bbqvPattern = Regex("bbqv-+([0-9]{3})")

    fun visibilityOf(visible: Boolean): Int {
        return if (visible) View.VISIBLE else View.GONE
    }

    /**
     * The instance's URL; with passes the storefront "user:password" goes in front of the host,
     * with path the chosen path follows.
     */
    fun buildUrl(state: InstanceState, passes: Boolean = false, path: Boolean = false): String {
        var url = state.buildUrl()
        if (passes && state.storefrontPass.contains(':')) {
            url = url.replaceFirst("https://", "https://" + state.storefrontPass + "@")
        }
        return if (path) url + (state.path ?: "") else url
    }

    fun InstanceState.buildUrl(): String {
        // A null or unknown id falls to the else branch, so an unselected state still yields the
        // German production URL.
        return when (selectedInstance) {
            R.id.instanceStaging ->
                String.format("https://%s-%s.store.example", country.code, flavor)
            R.id.instanceStagingRT ->
                String.format("https://bbqv-%s.dx.commercecloud.salesforce.com/s/GLB", sandbox)
            R.id.instanceNewMSA -> country.baseUrl
            else -> "https://www.store-de.example/"
        }
    }
}
