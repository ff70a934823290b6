/*
 * Builds mobile hosts by putting "m." in front of the configured web or Graph domain, so
 * example.com becomes m.example.com.
 */
package facebook

import sdk.ApiConfig

object MobileDomains {
    @JvmStatic
    fun getMobileWebDomain(): String {
        val format = String.format("m.%s", ApiConfig.webDomain)
        return format
    }

    @JvmStatic
    fun getMobileGraphDomain(): String {
        val format = String.format("m.%s", ApiConfig.graphDomain)
        return format
    }
}
