package tasks

import android.os.Process
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.room.RoomTrackingLiveData
import com.google.android.material.timepicker.c_2
import com.google.common.base.Charsets
import app.coupons.Coupon
import app.coupons.CouponPool
import di.ContainerHolder
import di.Containers
import events.ErrorAttributes
import java.io.File
import java.io.FileInputStream
import java.util.ArrayList
import log.LogLevel
import log.LogWriter
import logging.logException
import setup.EmarsysConfig
import startup.EventTypes
import streams.StreamCloser
import streams.StreamUtils
import typing.TypeRef
import utility.PendingWork

class BackgroundTask(val target: Any?, val kind: Int) : Runnable{
    override fun run() {
        when (kind) {
            0 -> (target as ActionHolder).perform()
            1 -> RoomTrackingLiveData.b(target as RoomTrackingLiveData)
            2 -> buildZenvoto(target as EmarsysConfig)
            3 -> PendingWork.process(target as PendingWork)
            4 -> (target as c_2).h()
            else -> preloadCoupons(target as CouponPool)
        }
    }

    /**
     * Reads a cached coupon list from disk at background priority; a missing file leaves items
     * unchanged.
     */
    private fun preloadCoupons(couponPool: CouponPool) {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
        try {
            val file = File(couponPool.gson, "coupon_cache.bin")
            if (!file.exists()) {
                return
            }
            val buffer: ByteArray
            val closer = StreamCloser.create()
            try {
                val fileInputStream = FileInputStream(file)
                closer.register(fileInputStream)
                // The file size from the channel is the expected byte count to read.
                buffer = StreamUtils.readBytes(fileInputStream, fileInputStream.channel.size())
            } catch (t: Throwable) {
                // rethrow records the primary failure so close errors do not replace it.
                throw closer.rethrow(t)
            } finally {
                closer.close()
            }
            val decoded = String(buffer, Charsets.UTF_8)
            val gson = app.json.JsonSupport.createGson()
            val type = TypeRef.of(TypeRef.parameterized(ArrayList::class.java, Coupon::class.java).getType())
            val list: Any = gson.fromJson(decoded, type)
            // Unchecked cast: elements are assumed to be Coupon because the type token asks for
            // ArrayList of Coupon.
            couponPool.items = list as List<Coupon>
        } catch (ex: Exception) {
            // Any read or parse error is only logged, leaving the previous items in place.
            ex.logException()
        }
    }

    /**
     * Registers process and activity lifecycle observers for event tracking.
     */
    private fun buildZenvoto(zenvotoConfig: EmarsysConfig) {
        val app = zenvotoConfig.application
        try {
            val observer = EventTypes.instance().lifecycleObserver()
            ProcessLifecycleOwner.get().lifecycle.addObserver(observer)
            app.registerActivityLifecycleCallbacks(EventTypes.instance().lifecycleCallbacks())
            app.registerActivityLifecycleCallbacks(EventTypes.instance().trackingCallbacks())
        } catch (e: Throwable) {
            val attributes2 = ErrorAttributes(e, null)
            // Errors are logged only once the dependency container exists; otherwise they are
            // dropped.
            if (ContainerHolder.Companion.container != null) {
                LogWriter.write(Containers.current().logger(), LogLevel.ERROR, attributes2)
            }
        }
    }
}
