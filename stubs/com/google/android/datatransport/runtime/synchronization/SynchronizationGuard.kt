// Stand-in for the data-transport runtime's lock (Google's transport-runtime, not served by any
// registry here): the section type that app/callbacks/CouponPoolCallback implements. No
// data-transport store runs in this build, so nothing calls it.
package com.google.android.datatransport.runtime.synchronization

/**
 * This guard lacks the runtime's runCriticalSection, so nothing here runs a section.
 */
interface SynchronizationGuard {
    fun interface CriticalSection<T> {
        fun execute(): T
    }
}
