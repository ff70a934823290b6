/*
 * Iterates over an array in index order and reports reading past the end as
 * NoSuchElementException.
 */
package kotlin.jvm.internal

import java.util.NoSuchElementException

internal class ArrayIterator<T>(val array: Array<out T>) : Iterator<T> {
    private var index = 0
    override fun hasNext() = index < array.size
    override fun next(): T {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Undoes the post-increment, so a failed next() leaves index at array.size and
            // hasNext() stays false.
            index--
            throw NoSuchElementException(e.message)
        }
    }
}
