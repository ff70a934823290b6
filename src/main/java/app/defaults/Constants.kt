/*
 * JvmField exposes VALUE to Java as a plain static field.
 */
package app.defaults

interface Constants {
    companion object {
        @kotlin.jvm.JvmField
        val VALUE: Int = 0
    }
}
