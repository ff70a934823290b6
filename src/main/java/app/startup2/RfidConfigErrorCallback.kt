/*
 * Logs a breadcrumb, then the throwable, and rethrows nothing, so the error ends that request
 * quietly.
 */
package app.startup2

import app.datastore2.Logger2
import io.reactivex.rxjava3.functions.Consumer

/** A failed RFID search config call is logged; the start-up goes on with the shop data request. */
class RfidConfigErrorCallback : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        Logger2.logBreadcrumb("Failed RFID search config call!!")
        Logger2.logException(throwable)
    }

}
