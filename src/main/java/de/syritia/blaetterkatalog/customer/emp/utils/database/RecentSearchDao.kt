/*
 * Declares three statements over the searchSuggestions table: an upsert keyed by the unique
 * phrase, a full clear, and an observed newest-first list.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query

/**
 * The search history. There is no Room compiler in this build, so RecentSearchDaoImpl carries
 * these statements by hand; keep the two in step.
 */
@Dao
interface RecentSearchDao {
    /**
     * Stores the phrase with the current time. A phrase already stored is replaced, so it moves to
     * the top of getAll.
     */
    @Query("INSERT OR REPLACE INTO searchSuggestions (suggestion, creationDate) VALUES (:suggestion, strftime('%Y-%m-%dT%H:%M:%fZ', 'now'))")
    fun insert(suggestion: String)

    /**
     * Removes every row at once; an observer of getAll then receives an empty list.
     */
    @Query("DELETE FROM searchSuggestions")
    fun deleteAll()

    /**
     * Newest first; updated whenever the table changes while observed.
     */
    @Query("SELECT * FROM searchSuggestions ORDER BY creationDate DESC, _id DESC")
    fun getAll(): LiveData<List<RecentSearchSuggestion>>
}
