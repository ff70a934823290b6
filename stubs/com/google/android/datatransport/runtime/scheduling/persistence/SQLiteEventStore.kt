// Stand-in for the data-transport runtime's event store (Google's transport-runtime, not served by
// any registry here): the members that app/callbacks/CouponPoolCallback names. It counts the
// dropped events per log source.
package com.google.android.datatransport.runtime.scheduling.persistence

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped

class SQLiteEventStore {
    val droppedEvents = LinkedHashMap<Pair<String, LogEventDropped.Reason>, Long>()

    fun interface Function<T, U> {
        fun apply(input: T): U
    }

    fun recordLogEventDropped(eventsDroppedCount: Int, reason: LogEventDropped.Reason, logSource: String) {
        val key = logSource to reason
        droppedEvents[key] = (droppedEvents[key] ?: 0L) + eventsDroppedCount
    }
}

/** The store's client health metrics; reset empties them. */
class ClientHealthMetricsStore {
    var resets = 0
        private set

    fun resetClientMetrics() {
        // This only counts calls and droppedEvents keeps its counts, whereas the runtime's reset
        // deletes them.
        resets++
    }
}
