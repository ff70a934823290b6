// Stand-in for the push SDK's SQL query base (the SDK is not served): a query names its selection
// (buildInClause) and the arguments bound to its placeholders (getRequestIds).
package database

abstract class QueryBase {
    abstract fun buildInClause(): String

    abstract fun getRequestIds(): Array<String>
}
