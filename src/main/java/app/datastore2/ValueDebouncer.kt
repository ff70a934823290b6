/*
 * Debounces typed text: update pushes each non-null value into a stream shared by every instance,
 * and subscribers get a value only after 300 ms of quiet, delivered on the scheduler they pass in.
 */
package app.datastore2

import java.util.Objects
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject

class ValueDebouncer(private val listener: ValueListener) {

    private var value: String? = null
    private var active = true

    /** Each typed value goes into the shared stream; a null query is kept but not sent. */
    fun update(value: String?) {
        this.value = value
        if (active && value != null) subject.onNext(value)
    }

    /** The values once typing has paused, delivered on [scheduler]. */
    fun debouncedStream(scheduler: Scheduler): Observable<String> = debouncedStream.observeOn(scheduler)

    fun interface ValueListener {
        fun onValueChanged(value: String, autoUpdate: Boolean)
    }

    companion object {
        private const val DEBOUNCE_MILLIS = 300L
        /**
         * Because it lives in the companion, one subject and one debounced stream serve all
         * instances, so values from two debouncers mix.
         */
        private val subject = PublishSubject.create<String>()

        private val debouncedStream: Observable<String>

        init {
            val unit = TimeUnit.MILLISECONDS
            val scheduler = Schedulers.io()
            Objects.requireNonNull(unit, "unit is null")
            Objects.requireNonNull(scheduler, "scheduler is null")
            // Example: "a" then "ab" 100 ms later emits only "ab", 300 ms after it arrived, timed
            // on the io scheduler.
            debouncedStream = subject.debounce(DEBOUNCE_MILLIS, unit, scheduler)
        }
    }
}
