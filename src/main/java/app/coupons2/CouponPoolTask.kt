/*
 * Runs one of two jobs chosen by kind. Kind 0 hands a coupon event to the listener held as a map
 * entry's key, and any other kind saves the pool's items as JSON. Both arguments are untyped and
 * cast inside run, so their types must match the kind.
 */
package app.coupons2

import android.os.Process
import app.coupons.Coupon
import app.coupons.CouponPool
import app.datastore2.Logger2
import app.events.CouponEvent
import app.events.CouponListener
import com.google.common.io.Files
import com.google.common.base.Charsets
import java.io.File

class CouponPoolTask(
    private val kind: Int,
    private val first: Any,
    private val second: Any
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> { // onCouponEvent(event)
                val entry = first as Map.Entry<*, *>
                val listener = entry.key as CouponListener
                listener.onCouponEvent(second as CouponEvent)
            }
            else -> { // persist pool
                val pool = first as CouponPool
                val coupon = second as Coupon
                // Lowers the priority of whichever thread runs this task, before the file work
                // starts.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)

                try {
                    val file = File(pool.cacheFile, "coupon_cache.bin")
                    if (!file.exists()) {
                        file.createNewFile()
                    }
                    val serialized = pool.gson.toJson(pool.items)
                    Files.asCharSink(file, Charsets.UTF_8).write(serialized)
                } catch (exception: Exception) {
                    // Write failures are logged with the coupon and then swallowed.
                    Logger2.logKeyValue("CouponPool", "Coupon $coupon")
                    Logger2.logException(exception)
                }
            }
        }
    }
}
