package app.lifecycle

/**
 * This class is used as base class for lifecycle receivers.
 */
abstract class LifecycleReceiverBase<T> : LifecycleCallbacks(){

    // ======================================
    // Variables
    // ======================================

    /**
     * This attribute references the [LifecycleCallback], which this
     * instance uses to dispatch consumed [LifecycleEvent]s.
     */
    lateinit var lifecycleReceiver: LifecycleCallback<in T>
}
