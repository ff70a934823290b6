/*
 * Supplies a Value on demand through a single provideValue call.
 */
package callbacks

interface ValueProvider {
    fun provideValue(): Value
}
