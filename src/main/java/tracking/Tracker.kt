package tracking

import app.trackingsdk.core.TrackerImpl as Analytics

/**
 * - Declares methods for tracking events and pages
 * - @SharedHolder@ is used to ensure thread safety while creating and returning the shared
 * Analytics instance. The instance is created inside a synchronized block in getInstance().
 */
abstract class Tracker {
    /**
     * @return Returns user agent
     */
    abstract fun getUserAgent(): String

    /**
     * @return Returns ever id, or null if none is available
     */
    abstract fun getEverId(): String?

    /**
     * Tracks an event with the given name and parameters
     */
    abstract fun trackEvent(eventName: String, trackingParams: HashMap<*, *>)

    /**
     * Tracks a page with the given name and parameters
     */
    abstract fun trackPage(pageName: String, trackingParams: HashMap<*, *>)

    object SharedHolder {
        fun getInstance(): Analytics {
            // Locking on the Analytics class makes concurrent first calls create exactly one
            // instance.
            synchronized(Analytics::class.java) {
                if (Analytics.instance == null) {
                    Analytics.instance = Analytics()
                }
                // Non-null is guaranteed here because the check and assignment happen under the
                // same lock.
                return Analytics.instance!!
            }
        }
    }
}
