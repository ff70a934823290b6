package app.jalrinia

import androidx.room.n_2
import facebook.SdkTasks
import kotlin.jvm.internal.Lambda

/**
 * Two-argument callback that enqueues n_2(1, p2, events) on SdkTasks; the string argument p1 is
 * not used.
 */
internal class SendEventsLambda(val events: List<Map<String, Any?>>) : Lambda<Unit>(2), (String?, Int?) -> Unit {
    override fun invoke(p1: String?, p2: Int?) {
        SdkTasks.enqueue(n_2(1, p2, events))
    }
}
