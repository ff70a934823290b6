package tracking

/**
 *
 * Key/value pair used in TrackingContext.trackingParams.
 *
 */

annotation class TrackingParam(val paramKey: String, val paramVal: String)
