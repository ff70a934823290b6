/*
 * Read once, when the object is first used; JvmField makes it a plain static field for Java.
 */
package util

/** Whether this is a debug build, as the app's generated BuildConfig says. */
object BuildConfig {
    @JvmField
    val isDebug = de.syritia.blaetterkatalog.customer.emp.BuildConfig.DEBUG
}
