package u4

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import androidx.lifecycle.LifecycleOwner

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.AppDataBody

import java.util.Collections

import app.datastore2.SessionManager
import app.api.AppDataMapper
import app.api.AppDataErrorLogger
import app.datastore2.ShopResponseCallback
import app.datastore2.ApiErrorCallback
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class o_2(a: Any?, b: Any?, c: Any?) : q_2.a_2 {
    @JvmField val a: Any? = a
    @JvmField val b: Any? = b
    @JvmField val c: Any? = c

    override fun apply(o1: Any?): Any? {
        val store = this.a as q_2
        val metricsBySource = b as MutableMap<Any?, Any?>
        val builder = c as q4.a_2.a_3
        val cursor = o1 as Cursor
        while (cursor.moveToNext()) {
            val logSource = cursor.getString(0)
            val reasonCode = cursor.getInt(1)
            var reason = q4.c_2.a_2.REASON_UNKNOWN
            // Codes 1 to 6 map to named reasons; 0 stays REASON_UNKNOWN silently, while any other
            // code, for example 9, is logged through r4.a_2.a and also stays REASON_UNKNOWN.
            when (reasonCode) {
                0 -> {}
                1 -> reason = q4.c_2.a_2.MESSAGE_TOO_OLD
                2 -> reason = q4.c_2.a_2.CACHE_FULL
                3 -> reason = q4.c_2.a_2.PAYLOAD_TOO_BIG
                4 -> reason = q4.c_2.a_2.MAX_RETRIES_REACHED
                5 -> reason = q4.c_2.a_2.INVALID_PAYLOD
                6 -> reason = q4.c_2.a_2.SERVER_ERROR
                else -> r4.a_2.a(
                    reasonCode, "SQLiteEventStore",
                    "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN"
                )
            }
            val count = cursor.getLong(2)
            // Entries already in the passed-in map are kept and appended to, so the same source
            // across rows collects all its counts in one list.
            if (!metricsBySource.containsKey(logSource)) {
                metricsBySource[logSource] = ArrayList<Any?>()
            }
            (metricsBySource[logSource] as MutableList<Any?>).add(q4.c_2(count, reason))
        }
        // The order of sources added to builder.b follows the iteration order of the passed-in
        // map.
        for ((key, value) in metricsBySource) {
            val sourceMetrics = q4.d_2(key as String, Collections.unmodifiableList(value as List<*>))
            builder.b.add(sourceMetrics)
        }
        val currentTime = store.b.a()
        val database: SQLiteDatabase = store.B()
        // setTransactionSuccessful is only reached if q_2.R returns and the cast to q4.f_2
        // succeeds; otherwise endTransaction rolls the transaction back and the exception
        // propagates.
        database.beginTransaction()
        val globalMetrics = try {
            val result = q_2.R(
                database.rawQuery(
                    "SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1",
                    arrayOf<String>()
                ), p_2(currentTime)
            ) as q4.f_2
            database.setTransactionSuccessful()
            result
        } finally {
            database.endTransaction()
        }
        builder.a = globalMetrics
        val pageCount = store.B().compileStatement("PRAGMA page_count").simpleQueryForLong()
        // Database size in bytes is page size times page count; for example 4096-byte pages and 10
        // pages give 40960.
        val cacheSize = store.B().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount
        val maxCacheSize = e_2.a.b
        val storageMetrics = q4.e_2(cacheSize, maxCacheSize)
        builder.c = q4.b_2(storageMetrics)
        builder.d = store.e.get()
        // The source list is wrapped unmodifiable so callers of the result cannot change builder.b
        // through it.
        return q4.a_2(builder.a, Collections.unmodifiableList(builder.b), builder.c, builder.d)
    }
}
