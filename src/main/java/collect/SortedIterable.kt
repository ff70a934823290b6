/*
 * Exposes the comparator that defines the iteration order of the elements.
 */
package collect

/** An iterable whose order is that of its comparator (PasswordRules.hasSameComparator compares it). */
interface SortedIterable<T> : Iterable<T> {
    fun comparator(): Comparator<in T>
}
