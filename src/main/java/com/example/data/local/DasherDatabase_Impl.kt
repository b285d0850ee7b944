package com.example.data.local

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class DasherDatabase_Impl : DasherDatabase() {
  private val _dasherDao: Lazy<DasherDao> = lazy {
    DasherDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    val _openDelegate = object : RoomOpenDelegate(2,
        "f2857787914c1cbf05167922121cd966", "c761aa1193b09aea7c826debc381db44") {
      public override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `custom_messages` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `clientId` TEXT NOT NULL, `title` TEXT NOT NULL, `messageText` TEXT NOT NULL, `category` TEXT NOT NULL, `tone` TEXT NOT NULL, `isFavorite` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `deleted` INTEGER NOT NULL)")
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_custom_messages_clientId` ON `custom_messages` (`clientId`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `favorite_templates` (`templateId` TEXT NOT NULL, `updatedAt` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, PRIMARY KEY(`templateId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `message_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `clientId` TEXT NOT NULL, `templateId` TEXT NOT NULL, `title` TEXT NOT NULL, `messageText` TEXT NOT NULL, `stageName` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `deleted` INTEGER NOT NULL)")
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_message_history_clientId` ON `message_history` (`clientId`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `active_delivery` (`id` INTEGER NOT NULL, `customerName` TEXT NOT NULL, `restaurantName` TEXT NOT NULL, `estimatedTime` TEXT NOT NULL, `deliveryAddress` TEXT NOT NULL, `currentStageIndex` INTEGER NOT NULL, `selectedTone` TEXT NOT NULL, `updatedAt` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f2857787914c1cbf05167922121cd966')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `custom_messages`")
        connection.execSQL("DROP TABLE IF EXISTS `favorite_templates`")
        connection.execSQL("DROP TABLE IF EXISTS `message_history`")
        connection.execSQL("DROP TABLE IF EXISTS `active_delivery`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onValidateSchema(connection: SQLiteConnection):
          RoomOpenDelegate.ValidationResult {
        val _columnsCustomMessages: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCustomMessages.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomMessages.put("clientId", TableInfo.Column("clientId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomMessages.put("title", TableInfo.Column("title", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomMessages.put("messageText", TableInfo.Column("messageText", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomMessages.put("category", TableInfo.Column("category", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomMessages.put("tone", TableInfo.Column("tone", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomMessages.put("isFavorite", TableInfo.Column("isFavorite", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomMessages.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomMessages.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomMessages.put("deleted", TableInfo.Column("deleted", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCustomMessages: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCustomMessages: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesCustomMessages.add(TableInfo.Index("index_custom_messages_clientId", true,
            listOf("clientId"), listOf("ASC")))
        val _infoCustomMessages: TableInfo = TableInfo("custom_messages", _columnsCustomMessages,
            _foreignKeysCustomMessages, _indicesCustomMessages)
        val _existingCustomMessages: TableInfo = read(connection, "custom_messages")
        if (!_infoCustomMessages.equals(_existingCustomMessages)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |custom_messages(com.example.data.local.CustomMessageEntity).
              | Expected:
              |""".trimMargin() + _infoCustomMessages + """
              |
              | Found:
              |""".trimMargin() + _existingCustomMessages)
        }
        val _columnsFavoriteTemplates: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsFavoriteTemplates.put("templateId", TableInfo.Column("templateId", "TEXT", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFavoriteTemplates.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFavoriteTemplates.put("deleted", TableInfo.Column("deleted", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFavoriteTemplates: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesFavoriteTemplates: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoFavoriteTemplates: TableInfo = TableInfo("favorite_templates",
            _columnsFavoriteTemplates, _foreignKeysFavoriteTemplates, _indicesFavoriteTemplates)
        val _existingFavoriteTemplates: TableInfo = read(connection, "favorite_templates")
        if (!_infoFavoriteTemplates.equals(_existingFavoriteTemplates)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |favorite_templates(com.example.data.local.FavoriteMessageEntity).
              | Expected:
              |""".trimMargin() + _infoFavoriteTemplates + """
              |
              | Found:
              |""".trimMargin() + _existingFavoriteTemplates)
        }
        val _columnsMessageHistory: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsMessageHistory.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessageHistory.put("clientId", TableInfo.Column("clientId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessageHistory.put("templateId", TableInfo.Column("templateId", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessageHistory.put("title", TableInfo.Column("title", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessageHistory.put("messageText", TableInfo.Column("messageText", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessageHistory.put("stageName", TableInfo.Column("stageName", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessageHistory.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessageHistory.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessageHistory.put("deleted", TableInfo.Column("deleted", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysMessageHistory: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesMessageHistory: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesMessageHistory.add(TableInfo.Index("index_message_history_clientId", true,
            listOf("clientId"), listOf("ASC")))
        val _infoMessageHistory: TableInfo = TableInfo("message_history", _columnsMessageHistory,
            _foreignKeysMessageHistory, _indicesMessageHistory)
        val _existingMessageHistory: TableInfo = read(connection, "message_history")
        if (!_infoMessageHistory.equals(_existingMessageHistory)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |message_history(com.example.data.local.HistoryEntity).
              | Expected:
              |""".trimMargin() + _infoMessageHistory + """
              |
              | Found:
              |""".trimMargin() + _existingMessageHistory)
        }
        val _columnsActiveDelivery: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsActiveDelivery.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsActiveDelivery.put("customerName", TableInfo.Column("customerName", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsActiveDelivery.put("restaurantName", TableInfo.Column("restaurantName", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsActiveDelivery.put("estimatedTime", TableInfo.Column("estimatedTime", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsActiveDelivery.put("deliveryAddress", TableInfo.Column("deliveryAddress", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsActiveDelivery.put("currentStageIndex",
            TableInfo.Column("currentStageIndex", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsActiveDelivery.put("selectedTone", TableInfo.Column("selectedTone", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsActiveDelivery.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsActiveDelivery.put("deleted", TableInfo.Column("deleted", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysActiveDelivery: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesActiveDelivery: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoActiveDelivery: TableInfo = TableInfo("active_delivery", _columnsActiveDelivery,
            _foreignKeysActiveDelivery, _indicesActiveDelivery)
        val _existingActiveDelivery: TableInfo = read(connection, "active_delivery")
        if (!_infoActiveDelivery.equals(_existingActiveDelivery)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |active_delivery(com.example.data.local.ActiveDeliveryEntity).
              | Expected:
              |""".trimMargin() + _infoActiveDelivery + """
              |
              | Found:
              |""".trimMargin() + _existingActiveDelivery)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "custom_messages",
        "favorite_templates", "message_history", "active_delivery")
  }

  public override fun clearAllTables() {
    super.performClear(false, "custom_messages", "favorite_templates", "message_history",
        "active_delivery")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(DasherDao::class, DasherDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun dasherDao(): DasherDao = _dasherDao.value
}
