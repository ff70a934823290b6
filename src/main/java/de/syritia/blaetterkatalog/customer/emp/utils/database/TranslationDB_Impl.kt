/*
 * Implements TranslationDB with Room for a single translations table at schema version 2. The
 * delegate built in createOpenHelper creates, drops and validates that table and relays lifecycle
 * events to registered callbacks. onOpen stores the connection and starts the tracker that watches
 * translations. getTranslationDao builds the DAO once, on first use, and clearAllTables removes
 * every row and then shrinks the file.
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
public class TranslationDB_Impl : TranslationDB() {
  /**
   * Created on the first getTranslationDao call. The default synchronized lazy gives every caller
   * the same DAO.
   */
  private val translationDao: Lazy<TranslationDao> = lazy {
    TranslationDaoImpl(this)
  }

  protected override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object :
        RoomOpenHelper.Delegate(2) {
      public override fun createAllTables(db: SupportSQLiteDatabase) {
        // The composite primary key (key, locale) lets a key occur once per locale. For example,
        // one key in two locales is two rows, but a second row for the same key and locale
        // conflicts. flags is the only nullable column.
        db.execSQL("CREATE TABLE IF NOT EXISTS `translations` (`updated` INTEGER NOT NULL, `key` TEXT NOT NULL, `value` TEXT NOT NULL, `locale` TEXT NOT NULL, `flags` TEXT, PRIMARY KEY(`key`, `locale`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Writes the identity hash that RoomOpenHelper checks on every open against the hash
        // passed below, and a file with another hash is refused.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'afd1efd2fed89ded344626fb00f8f879')")
      }

      // Called on a destructive migration: every translation is dropped before the callbacks are
      // told.
      public override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `translations`")
        // Copied to a local once, so the null check and the loop see the same list.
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

      // The connection is stored and the tracker readied before any user callback runs.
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

      public override fun onPreMigrate(db: SupportSQLiteDatabase) {
        dropFtsSyncTriggers(db)
      }

      public override fun onPostMigrate(db: SupportSQLiteDatabase) {
      }

      public override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        val _columnsTranslations: MutableMap<String, TableInfo.Column> = HashMap(5)
        _columnsTranslations.put("updated", TableInfo.Column("updated", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // Primary key positions give each column's place in the composite key: key is first and
        // locale second, while 0 marks columns outside the key.
        _columnsTranslations.put("key", TableInfo.Column("key", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTranslations.put("value", TableInfo.Column("value", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTranslations.put("locale", TableInfo.Column("locale", "TEXT", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTranslations.put("flags", TableInfo.Column("flags", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTranslations: MutableSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesTranslations: MutableSet<TableInfo.Index> = HashSet(0)
        val _infoTranslations: TableInfo = TableInfo("translations", _columnsTranslations,
            _foreignKeysTranslations, _indicesTranslations)
        val _existingTranslations: TableInfo = TableInfo.read(db, "translations")
        // Any difference, such as a missing flags column, fails the open, and the message shows
        // the Expected and Found tables.
        if (!_infoTranslations.equals(_existingTranslations)) {
          return RoomOpenHelper.ValidationResult(false,
              "translations(de.syritia.blaetterkatalog.customer.emp.utils.database.Translation).\n Expected:\n${_infoTranslations}\n Found:\n${_existingTranslations}")
        }
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "afd1efd2fed89ded344626fb00f8f879", "69264df21d6a93b441c20256f4cf557a")
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
        SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
    return _helper
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = HashMap(0)
    val _viewTables: MutableMap<String, MutableSet<String>> = HashMap(0)
    // Only translations is observed. There are no FTS shadow tables or views, so both maps are
    // empty.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "translations")
  }

  public override fun clearAllTables() {
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      super.beginTransaction()
      _db.execSQL("DELETE FROM `translations`")
      super.setTransactionSuccessful()
    } finally {
      super.endTransaction()
      // The checkpoint moves WAL content into the main file before VACUUM, and VACUUM is skipped
      // while an outer transaction is open because SQLite refuses it there.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  protected override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: MutableMap<Class<*>, List<Class<*>>> = HashMap()
    // TranslationDao needs no type converters.
    _typeConvertersMap.put(TranslationDao::class.java, Collections.emptyList())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<Class<out AutoMigrationSpec>> = HashSet()
    return _autoMigrationSpecsSet
  }

  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun getTranslationDao(): TranslationDao = translationDao.value
}
