package de.syritia.blaetterkatalog.customer.emp.utils.database

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase

abstract class RecentSearchSuggestionsDB : RoomDatabase() {

    companion object {
        /**
         * Must be assigned before first use; reading it earlier throws because lateinit has no
         * default.
         */
        lateinit var instance : RecentSearchSuggestionsDB

        /**
         * Builds the database on the first call, from the application context so no activity is
         * held, and returns that same instance afterwards.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): RecentSearchSuggestionsDB {
            if (!this::instance.isInitialized) {
                instance = Room.databaseBuilder(
                    context.applicationContext,
                    RecentSearchSuggestionsDB::class.java,
                    "searchSuggestions"
                ).build()
            }
            return instance
        }
    }

    abstract fun getRecentSearchDao(): RecentSearchDao
}
