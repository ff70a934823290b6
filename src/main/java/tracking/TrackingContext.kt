package tracking

/**
 *
 * Marks a class as a tracking context with an optional name and fixed tracking parameters.
 *
 */
@Target(AnnotationTarget.CLASS)
annotation class TrackingContext(val contextName: String = "", val trackingParams: Array<TrackingParam> = [])
