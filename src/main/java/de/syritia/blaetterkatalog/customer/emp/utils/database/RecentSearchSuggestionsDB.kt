package de.syritia.blaetterkatalog.customer.emp.utils.database

import dao.RecentSearchDao
import androidx.room.RoomDatabase

abstract class RecentSearchSuggestionsDB : RoomDatabase() {

    companion object {
        /**
         * Must be assigned before first use; reading it earlier throws because lateinit has no
         * default.
         */
        lateinit var instance : RecentSearchSuggestionsDB
    }

    abstract fun getRecentSearchDao(): RecentSearchDao
}
