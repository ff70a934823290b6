package app.datastore2

import java.util.Objects
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Passes values to the listener; the stream below is shared by every instance through the
 * companion.
 */
class ValueDebouncer(private val listener: ValueListener) {

    private var value: String? = null
    private var active = true

    fun interface ValueListener {
        fun onValueChanged(value: String, autoUpdate: Boolean)
    }

    companion object {
        private val subject = e9.b_2<String>()

        private val debouncedStream: T8.c_2<*>

        /**
         * The checks fail early with a clear message before the stream is built on the millisecond
         * unit and scheduler.
         */
        init {
            val unit = TimeUnit.MILLISECONDS
            val scheduler = Schedulers.io()
            Objects.requireNonNull(unit, "unit is null")
            Objects.requireNonNull(scheduler, "scheduler is null")
            debouncedStream = T8.c_2(subject, unit, scheduler)
        }
    }
}
