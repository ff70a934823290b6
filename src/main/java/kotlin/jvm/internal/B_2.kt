/*
 * Groups three independent helpers. The first builds an event payload map. The second returns a
 * device GUID, first taken from the holder, then from shared preferences, and otherwise generated
 * and saved to preferences. The third runs an action with a bounded number of retries. Only the
 * GUID helper touches shared state, and it uses DeviceIdHolder's lock so that concurrent callers
 * create at most one GUID.
 */
package kotlin.jvm.internal

import android.content.Context
import appevents.DeviceIdHolder
import crashguard.CrashGuard
import events.EventType
import java.util.Locale
import java.util.UUID
import state.TrackerState
import util.Action
import util.TimestampFormatter

object B_2 {
    /**
     * Builds the payload in stages. It starts with type, name and timestamp, adds attributes only
     * when they are non-null and non-empty, and adds sessionId only when the session has an id. It
     * then wraps that map as the single entry of the events list, next to empty clicks and
     * viewedMessages lists.
     */
    fun a(type: EventType, name: String, attributes: Map<String, Any?>?, state: TrackerState) =
        mapOf(
            "type" to type.name.lowercase(Locale.forLanguageTag("en_US")),
            "name" to name,
            "timestamp" to TimestampFormatter.format(state.clock.currentTimeMillis())
        ).run {
            if (attributes.isNullOrEmpty()) this
            else plus("attributes" to attributes)
        }.run {
            state.session.id?.let { plus("sessionId" to it) } ?: this
        }.run {
            mapOf(
                "clicks" to listOf<Any>(),
                "viewedMessages" to listOf<Any>(),
                "events" to listOf(this)
            )
        }

    fun b(context: Context): String {
        if (DeviceIdHolder.getDeviceGuid() == null) {
            synchronized(DeviceIdHolder.getLock()) {
                // Checked again inside the lock, so two threads that both saw null outside it do
                // not each create a GUID.
                if (DeviceIdHolder.getDeviceGuid() == null) {
                    val string: String? = context.getSharedPreferences("com.facebook.sdk.appEventPreferences", 0)
                            .getString("anonymousAppDeviceGUID", null)
                    if (!CrashGuard.isCrashing(DeviceIdHolder::class.java)) {
                        try {
                            DeviceIdHolder.deviceGuid = string
                        } catch (e: Throwable) {
                            CrashGuard.handle(DeviceIdHolder::class.java, e)
                        }
                    }
                    // Still null here when preferences held no value or the holder write was
                    // skipped or threw. What gets saved back afterwards is whatever the holder
                    // returns after the second write.
                    if (DeviceIdHolder.getDeviceGuid() == null) {
                        val generated = "XZ" + UUID.randomUUID()
                        if (!CrashGuard.isCrashing(DeviceIdHolder::class.java)) {
                            try {
                                DeviceIdHolder.deviceGuid = generated
                            } catch (e: Throwable) {
                                CrashGuard.handle(DeviceIdHolder::class.java, e)
                            }
                        }
                        context.getSharedPreferences("com.facebook.sdk.appEventPreferences", 0)
                                .edit()
                                .putString("anonymousAppDeviceGUID", DeviceIdHolder.getDeviceGuid())
                                .apply()
                    }
                }
            }
        }
        val guid: String? = DeviceIdHolder.getDeviceGuid()
        // Reached only when both holder writes were skipped or failed, leaving the holder without
        // a value.
        if (guid == null)
            throw IllegalStateException("Required value was null.")
        return guid
    }

    /**
     * Runs block, and on any throwable sleeps 3 seconds and recurses with i - 1, so block runs at
     * most i + 1 times. For example, i = 2 gives three attempts before the last error is rethrown.
     * The sleep is why InterruptedException is declared.
     */
    @Throws(InterruptedException::class)
    fun c(i: Int, block: Action) {
        try {
            block.invoke()
        } catch (e: Throwable) {
            if (i > 0) {
                Thread.sleep(3000)
                c(i - 1, block)
            } else {
                throw e
            }
        }
    }
}
