/*
 * Each write runs one statement inside runInTransaction and closes it through use; getAll hands a
 * query lambda to the invalidation tracker, which reruns it whenever a write touches
 * searchSuggestions.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.database

import androidx.lifecycle.LiveData
import androidx.room.RoomDatabase
import androidx.sqlite.db.SimpleSQLiteQuery

/**
 * Hand-written stand-in for the DAO code Room's compiler would generate. Every call goes through
 * the RoomDatabase, so it throws on the main thread, and writes end a transaction, which tells the
 * invalidation tracker to refresh the LiveData from getAll.
 */
class RecentSearchDaoImpl(private val db: RoomDatabase) : RecentSearchDao {

    /**
     * Example: storing "shoes", then "bag", then "shoes" again leaves two rows, and getAll lists
     * "shoes" before "bag" because its creationDate is newest.
     */
    override fun insert(suggestion: String) {
        db.assertNotSuspendingTransaction()
        db.runInTransaction {
            db.compileStatement(
                "INSERT OR REPLACE INTO `searchSuggestions` (`suggestion`,`creationDate`) VALUES (?, strftime('%Y-%m-%dT%H:%M:%fZ', 'now'))"
            ).use { statement ->
                statement.bindString(1, suggestion)
                statement.executeInsert()
            }
        }
    }

    override fun deleteAll() {
        db.assertNotSuspendingTransaction()
        db.runInTransaction {
            db.compileStatement("DELETE FROM `searchSuggestions`").use { it.executeUpdateDelete() }
        }
    }

    override fun getAll(): LiveData<List<RecentSearchSuggestion>> {
        // The query runs on the database's query executor each time the table changes.
        return db.invalidationTracker.createLiveData(arrayOf("searchSuggestions"), false) {
            db.query(
                SimpleSQLiteQuery("SELECT * FROM `searchSuggestions` ORDER BY `creationDate` DESC, `_id` DESC")
            ).use { cursor ->
                val text = cursor.getColumnIndexOrThrow("suggestion")
                val id = cursor.getColumnIndexOrThrow("_id")
                val creationDate = cursor.getColumnIndexOrThrow("creationDate")
                val result = ArrayList<RecentSearchSuggestion>(cursor.count)
                while (cursor.moveToNext()) {
                    result.add(
                        RecentSearchSuggestion(
                            cursor.getString(text), cursor.getLong(id), cursor.getString(creationDate)
                        )
                    )
                }
                // The list is the lambda's value, which becomes the LiveData's next value; an
                // empty table gives an empty list.
                result
            }
        }
    }
}
