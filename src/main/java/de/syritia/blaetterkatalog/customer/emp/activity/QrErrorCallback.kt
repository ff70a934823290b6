package de.syritia.blaetterkatalog.customer.emp.activity

import io.reactivex.rxjava3.functions.Consumer

/** Ignores errors while creating the QR code bitmap. */
object QrErrorCallback : Consumer<Any> {

    /**
     * Failures are dropped, leaving the image empty.
     */
    override fun accept(error: Any) {
    }

}
