package com.soldatec.android.streaming.data.source.local

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.work.impl.OperationImpl
import androidx.work.impl.`WorkDatabase_Impl$1`

import com.google.android.gms.internal.ads.zzajh

class EpgDatabase_Impl : EpgDatabase() {
  @Volatile
  @JvmField
  var _epgEventsDao: OperationImpl? = null

  override fun createOpenHelper(configuration: DatabaseConfiguration): SupportSQLiteOpenHelper {
    val _openCallback = RoomOpenHelper(configuration, `WorkDatabase_Impl$1`(this), "f84eb93fba894b32e2cc911fa28e925a", "96c14e7eb2f8a62d71180ad61c28b67a")
    val _sqliteConfig: zzajh = zzajh(configuration.context, configuration.name, _openCallback, false)
    val _helper: SupportSQLiteOpenHelper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig)
    return _helper
  }

  override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
    // Only the epgEvents table is observed; there are no shadow tables or views to map.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "epgEvents")
  }

  override fun epgEventsDao(): OperationImpl {
    // Fast path without locking; @Volatile makes an instance set by another thread visible here.
    _epgEventsDao?.let { return it }
    // Double-checked creation of the DAO instance
    val impl: OperationImpl
    // The lock makes racing callers all get the same instance, created only once.
    synchronized(this) {
      if (_epgEventsDao == null) {
        _epgEventsDao = OperationImpl(this)
      }
      impl = _epgEventsDao!!
    }
    return impl
  }

  /**
   * No auto-migrations are declared, so an empty list is returned.
   */
  override fun getAutoMigrations(map: LinkedHashMap<*, *>): List<*> = ArrayList<Any?>()

  override fun getRequiredAutoMigrationSpecs(): Set<*> = HashSet<Any?>()

  override fun getRequiredTypeConverters(): Map<*, *> {
    val map = HashMap<Class<*>, List<Class<*>>>()
    map[OperationImpl::class.java] = emptyList()
    return map
  }
}
