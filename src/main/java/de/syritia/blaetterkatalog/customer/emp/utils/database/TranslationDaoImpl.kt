/*
 * insertAll binds each item onto one compiled statement inside a single transaction; getValue runs
 * a parameterized query and reads only the first row's first column.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.database

import androidx.room.RoomDatabase
import androidx.sqlite.db.SimpleSQLiteQuery

/**
 * Hand-written stand-in for the DAO code Room's compiler would generate. Every call goes through
 * the RoomDatabase, so it throws on the main thread and writes notify the invalidation tracker.
 */
class TranslationDaoImpl(private val db: RoomDatabase) : TranslationDao {

    override fun insertAll(vararg items: TranslationItem) {
        db.assertNotSuspendingTransaction()
        // One transaction for the whole batch: either every item is stored or none.
        db.runInTransaction {
            // The statement is compiled once and rebound per item; each bind replaces the previous
            // item's value at that position.
            db.compileStatement(
                "INSERT OR REPLACE INTO `translations` (`updated`,`key`,`value`,`locale`,`flags`) VALUES (?,?,?,?,?)"
            ).use { statement ->
                for (item in items) {
                    statement.bindLong(1, item.updated)
                    statement.bindString(2, item.key)
                    statement.bindString(3, item.value)
                    statement.bindString(4, item.locale)
                    val flags = item.flags
                    // bindString takes no null, so an absent flags value is bound with bindNull.
                    if (flags == null) statement.bindNull(5) else statement.bindString(5, flags)
                    statement.executeInsert()
                }
            }
        }
    }

    override fun getValue(key: String, localeLike: String): String? {
        db.assertNotSuspendingTransaction()
        val query = SimpleSQLiteQuery(
            "SELECT value FROM `translations` WHERE `key` = ? AND `locale` LIKE ?",
            arrayOf<Any?>(key, localeLike)
        )
        db.query(query).use { cursor ->
            return if (cursor.moveToFirst() && !cursor.isNull(0)) cursor.getString(0) else null
        }
    }
}
