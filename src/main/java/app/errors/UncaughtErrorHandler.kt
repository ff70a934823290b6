/*
 * Unwraps an UndeliverableException to its cause and routes the error by type. IO and interruption
 * errors are dropped. Null-pointer, illegal-argument and illegal-state errors go to the current
 * thread's uncaught-exception handler, if one is set. Anything else is logged as a breadcrumb and
 * an exception.
 */
package app.errors

import app.datastore2.Logger2
import io.reactivex.rxjava3.functions.Consumer
import de.syritia.blaetterkatalog.customer.emp.EmpApplication
import io.reactivex.rxjava3.exceptions.UndeliverableException
import java.io.IOException

/**
 * Handles errors that RxJava could not deliver to a subscriber.
 */
class UncaughtErrorHandler<T : Any> (private val application: EmpApplication) : Consumer<T> {
    override fun accept(e: T) {
        // The cast throws ClassCastException if the value passed in is not a Throwable.
        val throwable = e as Throwable

        val undeliverableThrowable: Throwable =
            if (throwable is UndeliverableException) throwable.cause!!
            else throwable

        when (undeliverableThrowable) {
            is IOException -> {
                // ignored
            }
            is InterruptedException -> {
                // ignored
            }
            is NullPointerException, is IllegalArgumentException -> {
                // The original throwable is forwarded here, still wrapped if it was undeliverable,
                // while the type check above uses the unwrapped cause.
                Thread.currentThread().uncaughtExceptionHandler?.uncaughtException(Thread.currentThread(), throwable)
            }
            is IllegalStateException -> {
                Thread.currentThread().uncaughtExceptionHandler?.uncaughtException(Thread.currentThread(), throwable)
            }
            else -> {
                Logger2.logBreadcrumb("Undeliverable exception received, not sure what to do!")
                Logger2.logException(undeliverableThrowable)
            }
        }
    }
}
