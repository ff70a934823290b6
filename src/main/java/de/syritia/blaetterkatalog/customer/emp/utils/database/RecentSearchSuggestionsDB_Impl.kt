/*
 * Implements RecentSearchSuggestionsDB with Room for one table, searchSuggestions, at schema
 * version 1. createOpenHelper gives Room a delegate that creates, drops and validates the table
 * and passes lifecycle events to the builder's callbacks. The configured helper factory then opens
 * the file. onOpen keeps the connection and starts the invalidation tracker, which watches only
 * searchSuggestions. The DAO is built once, on first request.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.database

import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import java.util.Collections
import java.util.HashMap
import java.util.HashSet

@Suppress(names = ["CLASS_NAME_INCORRECT", "UNCHECKED_CAST"])
public class RecentSearchSuggestionsDB_Impl : RecentSearchSuggestionsDB() {
  /**
   * Built on the first getRecentSearchDao call. Because lazy locks by default, concurrent callers
   * all share one instance.
   */
  private val recentSearchDao: Lazy<RecentSearchDao> = lazy {
    RecentSearchDaoImpl(this)
  }

  protected override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object :
        RoomOpenHelper.Delegate(1) {
      public override fun createAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `searchSuggestions` (`suggestion` TEXT NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `creationDate` TEXT NOT NULL)")
        // The unique index makes SQLite reject a second row with the same suggestion text, so each
        // text is stored at most once.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_searchSuggestions_suggestion` ON `searchSuggestions` (`suggestion`)")
        // room_master_table holds one row, id 42, with the schema identity hash. On open,
        // RoomOpenHelper compares it with the hash passed below and refuses a file that does not
        // match. INSERT OR REPLACE keeps that row single.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7d6179a05df077d89fa1a6dacaf134ac')")
      }

      // Used when Room falls back to a destructive migration: the table and all its rows are lost,
      // and then the callbacks are told.
      public override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `searchSuggestions`")
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback in _callbacks) {
            _callback.onDestructiveMigration(db)
          }
        }
      }

      public override fun onCreate(db: SupportSQLiteDatabase) {
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback in _callbacks) {
            _callback.onCreate(db)
          }
        }
      }

      // The connection is stored and the invalidation tracker is set up before any user callback
      // runs, so the tracker is ready when a callback touches the database.
      public override fun onOpen(db: SupportSQLiteDatabase) {
        mDatabase = db
        internalInitInvalidationTracker(db)
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback in _callbacks) {
            _callback.onOpen(db)
          }
        }
      }

      // Drops FTS sync triggers before migrating. This schema declares no FTS table, so there is
      // nothing of its own to remove.
      public override fun onPreMigrate(db: SupportSQLiteDatabase) {
        dropFtsSyncTriggers(db)
      }

      public override fun onPostMigrate(db: SupportSQLiteDatabase) {
      }

      // Compares the table as declared here (columns, key and index) with what TableInfo.read
      // finds in the file. For example, a file whose creationDate column allowed NULL differs in
      // that column, so the open fails with the Expected/Found text below.
      public override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        val _columnsSearchSuggestions: MutableMap<String, TableInfo.Column> = HashMap(3)
        _columnsSearchSuggestions.put("suggestion", TableInfo.Column("suggestion", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSearchSuggestions.put("_id", TableInfo.Column("_id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSearchSuggestions.put("creationDate", TableInfo.Column("creationDate", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSearchSuggestions: MutableSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesSearchSuggestions: MutableSet<TableInfo.Index> = HashSet(1)
        _indicesSearchSuggestions.add(TableInfo.Index("index_searchSuggestions_suggestion", true,
            listOf("suggestion"), listOf("ASC")))
        val _infoSearchSuggestions: TableInfo = TableInfo("searchSuggestions",
            _columnsSearchSuggestions, _foreignKeysSearchSuggestions, _indicesSearchSuggestions)
        val _existingSearchSuggestions: TableInfo = TableInfo.read(db, "searchSuggestions")
        if (!_infoSearchSuggestions.equals(_existingSearchSuggestions)) {
          return RoomOpenHelper.ValidationResult(false,
              "searchSuggestions(de.syritia.blaetterkatalog.customer.emp.utils.database.RecentSearchSuggestion).\n Expected:\n${_infoSearchSuggestions}\n Found:\n${_existingSearchSuggestions}")
        }
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "7d6179a05df077d89fa1a6dacaf134ac", "45f8d7746f7159b455467b72e893870c")
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
        SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
    return _helper
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = HashMap(0)
    val _viewTables: MutableMap<String, MutableSet<String>> = HashMap(0)
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "searchSuggestions")
  }

  public override fun clearAllTables() {
    // Rejects calls from the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      super.beginTransaction()
      _db.execSQL("DELETE FROM `searchSuggestions`")
      super.setTransactionSuccessful()
    } finally {
      // endTransaction commits only after setTransactionSuccessful, so if the DELETE threw, the
      // rows stay.
      super.endTransaction()
      // A full WAL checkpoint copies pending pages into the main file. The cursor is closed at
      // once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      // SQLite refuses VACUUM inside a transaction, so it runs only when no outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  protected override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: MutableMap<Class<*>, List<Class<*>>> = HashMap()
    _typeConvertersMap.put(RecentSearchDao::class.java, Collections.emptyList())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<Class<out AutoMigrationSpec>> = HashSet()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns an empty list, so no version step is migrated automatically.
   */
  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun getRecentSearchDao(): RecentSearchDao = recentSearchDao.value
}
