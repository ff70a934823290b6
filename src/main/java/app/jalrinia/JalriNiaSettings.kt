/*
 * Singleton holding the current credentials and a list of transformed events. `initialize` must
 * run before `getTransformedEvents`, which otherwise reads an unset lateinit and throws. Each call
 * replaces the credentials and starts a new empty list.
 */
package app.jalrinia

import sdk.LogCategory
import sdk.SdkContext

object JalriNiaSettings {
    var credentials: Credentials? = null
        private set

    private lateinit var transformedEvents: MutableList<Map<String, Any>>

    var retryCount = 0

    @JvmStatic
    fun initialize(datasetId: String, url: String, accessKey: String) {
        SdkContext.isLoggingEnabled(LogCategory.APP_EVENTS)
        credentials = Credentials(datasetId, url, accessKey)
        transformedEvents = mutableListOf()
    }

    @JvmStatic
    fun getTransformedEvents(): List<Map<String, Any>> {
        // Returns the same list that `initialize` created, so later changes to it show through
        // here.
        return transformedEvents
    }

    data class Credentials(
        val datasetId: String,
        val jalriNiaURL: String,
        val accessKey: String
    ) {
        override fun toString(): String =
            "JalriNiaCredentials(datasetID=$datasetId, jalriNiaURL=$jalriNiaURL, accessKey=$accessKey)"
    }

    /**
     * Only 200 and 202 count as success.
     */
    val successCodes = hashSetOf(200, 202)

    // Status codes for server-side errors and throttling
    val retryableCodes = hashSetOf(503, 504, 429)
}
