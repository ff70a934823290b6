package tracking

import androidx.work.Constraints
import androidx.work.NetworkType
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.internal.Util

object Defaults {

    /**
     * With consent and privacy both defaulting to NONE, the SDK starts at the lowest level until
     * configured otherwise.
     */
    val DEFAULT_CONSENT_LEVEL = Logger2.ConsentLevel.NONE
    val DEFAULT_PRIVACY_LEVEL = PrivacyLevel.NONE

    // Three of the client's timeouts are set to 60 seconds
    val HTTP_CLIENT = OkHttpClient.Builder().apply {
        x = Util.b(60, TimeUnit.SECONDS)
        z = Util.b(60, TimeUnit.SECONDS)
        y = Util.b(60, TimeUnit.SECONDS)
    }.build()

    val DEFAULT_TIME_UNIT = TimeUnit.MINUTES

    /**
     * Background work runs only while a network connection is available.
     */
    val DEFAULT_CONSTRAINTS = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()

    val SDK_VERSION = "5.1.11"

    val PLATFORM_NAME = "Android"

}
