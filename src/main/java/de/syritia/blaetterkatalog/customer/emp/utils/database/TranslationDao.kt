/*
 * Declares a batch upsert into translations and a single-value lookup by exact key and locale
 * pattern.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * Reads and writes the translations table. There is no Room compiler in this build, so
 * TranslationDaoImpl carries these statements by hand; keep the two in step.
 */
@Dao
interface TranslationDao {
    /**
     * REPLACE overwrites a row with the same key and locale, its updated stamp and flags included.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(vararg items: TranslationItem)

    /**
     * localeLike is a LIKE pattern, e.g. "de_DE%". Null when no row matches.
     */
    @Query("SELECT value FROM translations WHERE `key` = :key AND locale LIKE :localeLike")
    fun getValue(key: String, localeLike: String): String?
}
