/*
 * Splits each name on dots and compares the integer parts from left to right, so "1.9" is older
 * than "1.10".
 */
package versions

/** Compares dotted version names part by part as numbers: "25.46.1" < "25.100" < "26". */
object VersionComparator {
    /** -1 when [first] is older than [second], 1 when newer, 0 when equal; missing parts count as 0. */
    @JvmStatic
    fun compare(first: String?, second: String?): Int {
        val left = parts(first)
        val right = parts(second)
        for (i in 0 until maxOf(left.size, right.size)) {
            val a = left.getOrElse(i) { 0 }
            val b = right.getOrElse(i) { 0 }
            // The first part that differs decides, and later parts are never looked at.
            if (a != b) return if (a < b) -1 else 1
        }
        return 0
    }

    private fun parts(version: String?): List<Int> =
        version.orEmpty().split('.').map { part -> part.takeWhile { it.isDigit() }.toIntOrNull() ?: 0 }
}
