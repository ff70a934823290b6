/*
 * Orders one of two kinds of objects, chosen by kind. Kind 0 compares CacheEntry values by
 * timestamp, and any other kind compares File objects by the first prefixLength characters of
 * their names.
 */
package app.report

import app.storage.FileNaming
import java.io.File

class SortKeyComparator(private val kind: Int) : Comparator<Any> {
    override fun compare(o1: Any, o2: Any): Int {
        when (kind) {
            0 -> {
                val entry = o1 as CacheEntry
                val other = o2 as CacheEntry
                // Entries without a timestamp come first, the rest newest first
                var compare = if (other.timestamp == null) 0 else -1
                val timestamp = entry.timestamp
                if (timestamp != null) {
                    val otherTimestamp = other.timestamp
                    if (otherTimestamp == null) {
                        compare = 1
                    } else {
                        // The arguments are reversed so a larger, newer timestamp sorts first:
                        // entry 200 and other 100 give compare(100, 200) = -1.
                        compare = java.lang.Long.compare(
                            otherTimestamp,
                            timestamp
                        )
                    }
                }
                return compare
            }
            else -> {
                val file = o1 as File
                val otherFile = o2 as File
                val name = file.getName()
                val charset = FileNaming.charset
                val length = FileNaming.prefixLength
                // substring throws when a name is shorter than prefixLength, and characters after
                // the prefix never affect the order, so names that share a prefix compare equal.
                val substring = name.substring(0, length)
                val substring2 = otherFile.getName().substring(0, length)
                return substring.compareTo(substring2)
            }
        }
    }
}
