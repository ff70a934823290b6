package app.config

import logging.LogLevel
import features.FeatureFlag

/**
 * Remote configuration with service URLs, log level and feature flags.
 * All properties default to null.
 */
data class RemoteConfig(
    val eventServiceUrl: String? = null,

    val clientServiceUrl: String? = null,

    val predictServiceUrl: String? = null,

    val mobileEngageV2ServiceUrl: String? = null,

    val deepLinkServiceUrl: String? = null,

    val inboxServiceUrl: String? = null,

    val messageInboxServiceUrl: String? = null,

    val logLevel: LogLevel? = null,

    val features: Map<FeatureFlag, Boolean>? = null
)
