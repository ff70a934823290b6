/*
 * Query whose IN clause filters the request_id column by the given IDs, built through SqlUtils.
 */
package db.query

import database.QueryBase
import sql.SqlUtils

class InClauseQuery(private val requestIds: Array<String>) : QueryBase() {

    override fun buildInClause(): String {
        return SqlUtils.generateInStatement("request_id", requestIds)
    }


    override fun getRequestIds(): Array<String> {
        return requestIds
    }

}
