/*
 * Loads the coupon pool's cached list in the background. run lowers the thread's priority and
 * reads coupon_cache.bin from the pool's cacheFile directory into bytes. It decodes them as UTF-8
 * JSON and parses a list of Coupon with the app's Gson. The parsed list then replaces
 * couponPool.items in one assignment.
 */
package app.coupons

import android.os.Process
import app.datastore2.Logger2
import com.google.common.base.Charsets
import com.google.common.io.ByteStreams
import com.google.common.io.Closer
import com.google.gson.reflect.TypeToken
import java.io.File
import java.io.FileInputStream
import java.util.ArrayList

/**
 * The coupon pool's load of its cache file (moved here from tasks/BackgroundTask kind 5, an R8
 * group of SDK internals that does not compile).
 */
class CouponCacheLoader(private val couponPool: CouponPool) : Runnable {
    override fun run() = preloadCoupons(couponPool)

    /**
     * Reads a cached coupon list from disk at background priority; a missing file leaves items
     * unchanged.
     */
    private fun preloadCoupons(couponPool: CouponPool) {
        // The priority is set on the thread that calls run and stays lowered for any later work on
        // that thread.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
        try {
            val file = File(couponPool.cacheFile, "coupon_cache.bin")
            if (!file.exists()) {
                return
            }
            val buffer: ByteArray
            // Closer closes every registered stream in the finally block, whether or not reading
            // succeeded.
            val closer = Closer.create()
            try {
                val fileInputStream = FileInputStream(file)
                closer.register(fileInputStream)
                buffer = ByteStreams.toByteArray(fileInputStream)
            } catch (t: Throwable) {
                // rethrow records the primary failure so close errors do not replace it.
                throw closer.rethrow(t)
            } finally {
                closer.close()
            }
            val decoded = String(buffer, Charsets.UTF_8)
            val gson = app.json.JsonSupport.createGson()
            // getParameterized builds the ArrayList of Coupon type at runtime, because a class
            // literal alone loses the element type to erasure.
            val type = TypeToken.get(TypeToken.getParameterized(ArrayList::class.java, Coupon::class.java).getType())
            val list: Any = gson.fromJson(decoded, type)
            // Unchecked cast: elements are assumed to be Coupon because the type token asks for
            // ArrayList of Coupon.
            couponPool.items = list as MutableList<Coupon?>
        } catch (ex: Exception) {
            // Any read or parse error is only logged, leaving the previous items in place.
            Logger2.logException(ex)
        }
    }
}
