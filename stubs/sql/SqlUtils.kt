// Stand-in for the push SDK's SQL helpers (the SDK is not served): an IN clause on a column with one
// bound placeholder per argument.
package sql

object SqlUtils {
    @JvmStatic
    fun generateInStatement(column: String, args: Array<String>): String =
        args.joinToString(", ", "$column IN (", ")") { "?" }
}
