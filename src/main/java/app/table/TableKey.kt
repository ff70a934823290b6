/*
 * A value key of table name, schema and index, compared field by field so that equal keys also
 * produce equal hashes.
 */
package app.table

internal class TableKey(
    val tableName: String,
    val schema: TableSchema,
    val index: TableIndex
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        val otherKey = other as? TableKey ?: return false

        return tableName == otherKey.tableName &&
            schema == otherKey.schema &&
            index == otherKey.index
    }

    override fun hashCode(): Int {
        var result = tableName.hashCode()
        // Fields are combined in the order equals compares them, each step multiplying by 31
        // before adding.
        result = 31 * result + schema.hashCode()
        result = 31 * result + index.hashCode()
        return result
    }
}
