/*
 * Declares the settings an implementation must supply, from endpoint, batching and retries to
 * privacy, consent, HTTP client and work constraints.
 */
package tracking

import androidx.work.Constraints
import okhttp3.OkHttpClient

interface SdkConfig {
    fun getBaseUrl(): String
    fun isAutoTrackEnabled(): Boolean
    fun isCompressionEnabled(): Boolean
    fun isDebugMode(): Boolean
    fun getExcludedEvents(): List<String>
    /**
     * The interval is in milliseconds, while Defaults.DEFAULT_TIME_UNIT is minutes.
     */
    fun getFlushIntervalMillis(): Long
    fun isLoggingEnabled(): Boolean
    fun getMaxBatchSize(): Int
    fun getSdkVersion(): String
    fun isOfflineEnabled(): Boolean
    fun getPrivacyLevel(): PrivacyLevel
    fun getConsentLevel(): Logger2.ConsentLevel
    fun getHttpClient(): OkHttpClient
    fun getConstraints(): Constraints
    fun isEncryptionEnabled(): Boolean
    fun isRetryEnabled(): Boolean
}
