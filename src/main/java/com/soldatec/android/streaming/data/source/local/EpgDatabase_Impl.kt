/*
 * Provides the Room plumbing for EpgDatabase. createOpenHelper builds a SQLite open helper whose
 * callback creates or drops the epgEvents table and stores the schema identity hash, and onOpen
 * keeps the connection and starts invalidation tracking. The tracker watches only epgEvents,
 * clearAllTables empties it inside a transaction, and epgEventsDao lazily creates one DAO that all
 * callers share.
 */
package com.soldatec.android.streaming.data.source.local

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

/**
 * Room implementation of EpgDatabase, written by hand as Room's annotation processor would
 * generate it (the build runs none). Room.databaseBuilder finds it by its name. Version 1, one
 * table: epgEvents.
 */
class EpgDatabase_Impl : EpgDatabase() {
  /**
   * Volatile so that the unlocked fast-path read in epgEventsDao sees a DAO that another thread
   * published inside the lock.
   */
  @Volatile
  @JvmField
  var _epgEventsDao: EpgEventsDao? = null

  override fun createOpenHelper(configuration: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // Delegate version 1 is the schema version, and RoomOpenHelper compares the two hash strings
    // with the identity stored in the database when it opens.
    val _openCallback = RoomOpenHelper(configuration, object : RoomOpenHelper.Delegate(1) {
      override fun createAllTables(db: SupportSQLiteDatabase) {
        // The composite key (eventId, epgStreamId) lets one eventId appear once per stream, so a
        // second row with both values equal conflicts.
        db.execSQL("CREATE TABLE IF NOT EXISTS `epgEvents` (`eventId` INTEGER NOT NULL, `title` TEXT, `epgStreamId` INTEGER NOT NULL, "
            + "`serviceId` INTEGER NOT NULL, `start` INTEGER, `validUntil` INTEGER NOT NULL, `end` INTEGER, `durationMin` INTEGER NOT NULL, "
            + "`catchupId` INTEGER NOT NULL, `parentalControl` INTEGER NOT NULL, `parentalRating` INTEGER NOT NULL, `orgNetId` INTEGER NOT NULL, "
            + "`tsId` INTEGER NOT NULL, `recorded` INTEGER NOT NULL, `imgUrl` TEXT, PRIMARY KEY(`eventId`, `epgStreamId`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE keeps a single identity row even if createAllTables runs again.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f84eb93fba894b32e2cc911fa28e925a')")
      }

      override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `epgEvents`")
      }

      override fun onCreate(db: SupportSQLiteDatabase) {
      }

      override fun onOpen(db: SupportSQLiteDatabase) {
        // Keeps the opened connection in mDatabase, then lets the tracker set up change tracking
        // on that same connection.
        mDatabase = db
        internalInitInvalidationTracker(db)
      }
    }, "f84eb93fba894b32e2cc911fa28e925a", "96c14e7eb2f8a62d71180ad61c28b67a")
    val _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
      .name(configuration.name).callback(_openCallback).build()
    val _helper: SupportSQLiteOpenHelper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig)
    return _helper
  }

  override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "epgEvents")
  }

  override fun clearAllTables() {
    // Guards against running this blocking delete on the main thread.
    super.assertNotMainThread()
    val _db = super.openHelper.writableDatabase
    try {
      super.beginTransaction()
      _db.execSQL("DELETE FROM `epgEvents`")
      super.setTransactionSuccessful()
    } finally {
      // endTransaction runs in finally, so if the DELETE throws before setTransactionSuccessful,
      // the transaction rolls back.
      super.endTransaction()
    }
  }

  override fun epgEventsDao(): EpgEventsDao {
    _epgEventsDao?.let { return it }
    // Double-checked creation of the DAO instance
    val impl: EpgEventsDao
    // Checks again under the lock, so two threads that both pass the first check still create only
    // one DAO.
    synchronized(this) {
      if (_epgEventsDao == null) {
        _epgEventsDao = EpgEventsDao(this)
      }
      impl = _epgEventsDao!!
    }
    return impl
  }

  override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> = ArrayList()

  override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> = HashSet()

  override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val map = HashMap<Class<*>, List<Class<*>>>()
    // Registers the DAO with an empty list because it needs no type converters.
    map[EpgEventsDao::class.java] = emptyList()
    return map
  }
}
