/*
 * Holds shared default values: no consent and no privacy level, one prebuilt HTTP client, a minute
 * time unit and a network-required work constraint.
 */
package tracking

import androidx.work.Constraints
import androidx.work.NetworkType
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

object Defaults {

    val DEFAULT_CONSENT_LEVEL = Logger2.ConsentLevel.NONE
    val DEFAULT_PRIVACY_LEVEL = PrivacyLevel.NONE

    // Three of the client's timeouts are set to 60 seconds
    val HTTP_CLIENT = OkHttpClient.Builder().apply {
        connectTimeout(60, TimeUnit.SECONDS)
        writeTimeout(60, TimeUnit.SECONDS)
        readTimeout(60, TimeUnit.SECONDS)
    }.build()

    val DEFAULT_TIME_UNIT = TimeUnit.MINUTES

    /**
     * Work built with these constraints waits until a network connection of any kind is available.
     */
    val DEFAULT_CONSTRAINTS = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()

    val SDK_VERSION = "5.1.11"

    val PLATFORM_NAME = "Android"

}
