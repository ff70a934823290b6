package app.callbacks

import android.database.Cursor

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard

import de.syritia.blaetterkatalog.customer.emp.fragments.CouponPoolFragment

/**
 * Shared callback that works on the owner it was created with.
 */
class CouponPoolCallback(private val target: Any) :
    SynchronizationGuard.CriticalSection<Any?>, SQLiteEventStore.Function<Cursor, Any?>, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Marks every row of the cursor as dropped because the message is too old.
     */
    override fun apply(cursor: Cursor): Any? {
        // The cast fails unless this callback was created with a SQLiteEventStore owner, so each interface
        // works only for its matching owner type.
        val eventStore = target as SQLiteEventStore
        while (cursor.moveToNext()) {
            // Column 0 must hold the int row id and column 1 the name; an empty cursor marks
            // nothing.
            val rowId = cursor.getInt(0)
            val rowName = cursor.getString(1)
            eventStore.recordLogEventDropped(rowId, LogEventDropped.Reason.MESSAGE_TOO_OLD, rowName)
        }
        return null
    }

    /**
     * Reloads the coupons when the list is pulled to refresh.
     */
    override fun onRefresh() {
        // Throws ClassCastException if the owner is not a CouponPoolFragment.
        val fragment = target as CouponPoolFragment
        fragment.loadCoupons()
    }

    /**
     * Resets the store held by the owner.
     */
    override fun execute(): Any? {
        (target as Uploader).clientHealthMetricsStore.resetClientMetrics()
        return null
    }
}
