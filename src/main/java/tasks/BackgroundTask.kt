/*
 * Defers one of several unrelated actions behind a Runnable. The kind number fixed at construction
 * picks which operation runs on target, and target is cast to the type that operation expects, so
 * pairing a kind with the wrong target type throws ClassCastException only when run is called.
 * Kind 2 registers lifecycle observers and callbacks for the application held by a configuration
 * object.
 */
package tasks

import android.os.Process
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.room.RoomTrackingLiveData
import com.google.android.material.timepicker.c_2
import com.google.common.base.Charsets
import app.coupons.Coupon
import app.coupons.CouponCacheLoader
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
        // Any kind outside 0 to 4, negatives included, falls through to the coupon cache loader
        // branch.
        when (kind) {
            0 -> (target as ActionHolder).perform()
            1 -> RoomTrackingLiveData.b(target as RoomTrackingLiveData)
            2 -> buildZenvoto(target as EmarsysConfig)
            3 -> PendingWork.process(target as PendingWork)
            4 -> (target as c_2).h()
            else -> CouponCacheLoader(target as CouponPool).run()
        }
    }

    private fun buildZenvoto(zenvotoConfig: EmarsysConfig) {
        val app = zenvotoConfig.application
        try {
            val observer = EventTypes.instance().lifecycleObserver()
            ProcessLifecycleOwner.get().lifecycle.addObserver(observer)
            app.registerActivityLifecycleCallbacks(EventTypes.instance().lifecycleCallbacks())
            app.registerActivityLifecycleCallbacks(EventTypes.instance().trackingCallbacks())
        } catch (e: Throwable) {
            // Any failure while registering is swallowed and only logged, and it is logged only
            // when a container has been set, since the logger is taken from the current container.
            val attributes2 = ErrorAttributes(e, null)
            if (ContainerHolder.Companion.container != null) {
                LogWriter.write(Containers.current().logger(), LogLevel.ERROR, attributes2)
            }
        }
    }
}
