package de.syritia.blaetterkatalog.customer.emp.activity

/** Ignores errors while creating the QR code bitmap. */
object QrErrorCallback : M8.c_2<Any?> {

    /**
     * Failures are dropped, leaving the image empty.
     */
    override fun a(error: Any?) {
    }

}
