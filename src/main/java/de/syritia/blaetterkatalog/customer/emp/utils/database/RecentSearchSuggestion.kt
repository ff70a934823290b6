package de.syritia.blaetterkatalog.customer.emp.utils.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * One phrase of the search history, as RecentSearchSuggestionsDB_Impl creates the table: the text
 * is unique, _id is assigned by SQLite, and creationDate is an ISO-8601 UTC time with milliseconds,
 * so it sorts as text.
 */
@Entity(tableName = "searchSuggestions", indices = [Index(value = ["suggestion"], unique = true)])
data class RecentSearchSuggestion(
    @ColumnInfo(name = "suggestion") val text: String,
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "_id") val id: Long,
    val creationDate: String
)
