package app.lifecycle

import events.LifecycleEvent

/**
 * This interface receives the [LifecycleEvent]s consumed by lifecycle receivers.
 */
interface LifecycleCallback<T>{

    /**
     * This method dispatches a consumed [LifecycleEvent].
     */
    fun dispatch(event: LifecycleEvent, untracked: Boolean)
}
