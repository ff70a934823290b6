/*
 * Copies a collection into arrays without trusting its reported size. Both functions iterate, grow
 * the destination by about half when the iterator yields more elements than size() said, and trim
 * when it yields fewer. The first returns object arrays and shares one empty array for empty
 * input. The second fills the caller's array when it is large enough, and otherwise allocates a
 * new array of the same component type.
 */
package kotlin.jvm.internal

import java.util.Arrays

internal object CollectionToArray {
    /**
     * Zero-length array returned for every empty collection, so all such calls get the same
     * instance.
     */
    internal val a = arrayOfNulls<Any?>(0)

    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    @JvmStatic
    fun toArray(collection: Collection<*>): Array<Any?> {
        val size = collection.size
        if (size == 0) return a

        val it = collection.iterator()
        if (!it.hasNext()) return a

        var result = arrayOfNulls<Any?>(size)
        var i = 0
        while (true) {
            result[i++] = it.next()
            if (i >= result.size) {
                if (!it.hasNext()) return result
                // The collection yielded more elements than its size reported: grow by about half
                val newSize = (3 * i + 1).ushr(1).let { res -> if (res > i) res else Int.MAX_VALUE - 2 }
                // (3 * i + 1) ushr 1 is about 1.5 * i, so i = 10 gives 15. If that is not larger
                // than i, as after overflow, Int.MAX_VALUE - 2 is used instead. The error is
                // thrown only when even that cannot grow past i.
                if (newSize <= i) throw OutOfMemoryError()
                result = result.copyOf(newSize)
            } else {
                // The iterator yielded fewer elements than size() reported, so the result is
                // trimmed to the i elements actually read.
                if (!it.hasNext()) return result.copyOf(i)
            }
        }
    }

    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    @JvmStatic
    fun <T> toArray(collection: Collection<*>, array: Array<T>): Array<T> {
        @Suppress("UNCHECKED_CAST")
        val arrayOfNulls = array as Array<Any?>
        val size = collection.size
        if (size == 0) {
            // For empty input the first slot of the caller's array is set to null to mark where
            // the contents end.
            if (arrayOfNulls.isNotEmpty()) arrayOfNulls[0] = null
            return array
        }

        val it = collection.iterator()
        if (!it.hasNext()) {
            if (arrayOfNulls.isNotEmpty()) arrayOfNulls[0] = null
            return array
        }

        @Suppress("UNCHECKED_CAST")
        var destination = if (size <= arrayOfNulls.size) arrayOfNulls
        else java.lang.reflect.Array.newInstance(arrayOfNulls.javaClass.componentType, size) as Array<Any?>
        var i = 0
        while (true) {
            destination[i++] = it.next()
            if (i >= destination.size) {
                @Suppress("UNCHECKED_CAST")
                if (!it.hasNext()) return destination as Array<T>
                // The collection yielded more elements than its size reported: grow by about half
                val newSize = (3 * i + 1).ushr(1).let { res -> if (res > i) res else Int.MAX_VALUE - 2 }
                if (newSize <= i) throw OutOfMemoryError()
                destination = Arrays.copyOf(destination, newSize)
            } else {
                if (!it.hasNext()) {
                    // When the caller's array was used and still has room, the slot after the last
                    // element is nulled and that same array is returned instead of a trimmed copy.
                    if (destination === arrayOfNulls) {
                        arrayOfNulls[i] = null
                        return array
                    }

                    @Suppress("UNCHECKED_CAST")
                    return Arrays.copyOf(destination, i) as Array<T>
                }
            }
        }
    }
}
