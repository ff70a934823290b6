/*
 * Serializable pair of start and end timestamps for an in-app loading span.
 */
package app.analytics

import java.io.Serializable

data class InAppLoadingTime(
    val startTime: Long,
    val endTime: Long,
) : Serializable
