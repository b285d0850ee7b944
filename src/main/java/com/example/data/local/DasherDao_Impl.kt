/*
 * Stores and reads four SQLite tables through Room: custom messages, favorite template ids, a
 * message history and a single active-delivery row. Writes go through insert and update adapters
 * built once in the constructor, or through inline UPDATE statements, and each write runs on a
 * writable connection inside a transaction. One-shot reads use read-only connections without a
 * transaction. The list getters and getActiveDelivery return Flows that rerun their query whenever
 * Room reports a change to the table they name. Deletion is soft: a row gets deleted = 1 and a new
 * updatedAt, the display queries filter such rows out, and the "changed since" queries still
 * return them, so a caller comparing updatedAt values can see removals as well as edits.
 */
package com.example.data.local

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * Implements DasherDao on a single RoomDatabase. Every method borrows a connection from __db for
 * the length of its call, so the instance holds no row data between calls, and the adapters are
 * its only other state.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION", "RemoveRedundantQualifierName", "UNUSED_ANONYMOUS_PARAMETER")
public class DasherDao_Impl(
  __db: RoomDatabase,
) : DasherDao {
  /**
   * The database that every read and write runs against, and the source of the table-change
   * notifications that drive the Flow getters.
   */
  private val __db: RoomDatabase

  /**
   * Each insert adapter prepares one INSERT statement for its table and binds entity properties by
   * placeholder position. The bind order has to follow the column order written in its SQL text,
   * or values land in the wrong columns without any error.
   */
  private val __insertAdapterOfCustomMessageEntity: EntityInsertAdapter<CustomMessageEntity>
  private val __insertAdapterOfFavoriteMessageEntity: EntityInsertAdapter<FavoriteMessageEntity>
  private val __insertAdapterOfHistoryEntity: EntityInsertAdapter<HistoryEntity>
  private val __insertAdapterOfActiveDeliveryEntity: EntityInsertAdapter<ActiveDeliveryEntity>
  /**
   * The only update adapter. It rewrites every column of a custom message row, matching the row by
   * id.
   */
  private val __updateAdapterOfCustomMessageEntity: EntityDeleteOrUpdateAdapter<CustomMessageEntity>
  init {
    this.__db = __db
    // nullif(?, 0) writes an id of 0 as NULL instead of 0, which lets SQLite choose the key when
    // id is an integer primary key, while any nonzero id is stored as given. OR REPLACE means that
    // a row conflicting on a unique or primary key is deleted and replaced by the new one instead
    // of raising an error.
    this.__insertAdapterOfCustomMessageEntity = object : EntityInsertAdapter<CustomMessageEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `custom_messages` (`id`,`clientId`,`title`,`messageText`,`category`,`tone`,`isFavorite`,`createdAt`,`updatedAt`,`deleted`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: CustomMessageEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.clientId)
        statement.bindText(3, entity.title)
        statement.bindText(4, entity.messageText)
        statement.bindText(5, entity.category)
        statement.bindText(6, entity.tone)
        // SQLite has no boolean type, so isFavorite and deleted are written as 1 or 0. The readers
        // further down turn any nonzero value back into true.
        val _tmp: Int = if (entity.isFavorite) 1 else 0
        statement.bindLong(7, _tmp.toLong())
        statement.bindLong(8, entity.createdAt)
        statement.bindLong(9, entity.updatedAt)
        val _tmp_1: Int = if (entity.deleted) 1 else 0
        statement.bindLong(10, _tmp_1.toLong())
      }
    }
    // This statement has no nullif step, so templateId is bound exactly as given. If it conflicts
    // with a key already in the table, OR REPLACE overwrites that row, so adding a template again
    // with deleted false brings back one that was soft-deleted.
    this.__insertAdapterOfFavoriteMessageEntity = object : EntityInsertAdapter<FavoriteMessageEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `favorite_templates` (`templateId`,`updatedAt`,`deleted`) VALUES (?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: FavoriteMessageEntity) {
        statement.bindText(1, entity.templateId)
        statement.bindLong(2, entity.updatedAt)
        val _tmp: Int = if (entity.deleted) 1 else 0
        statement.bindLong(3, _tmp.toLong())
      }
    }
    // History rows follow the same id rule as custom messages: an id of 0 is stored as NULL
    // through nullif, and any other id is written as given.
    this.__insertAdapterOfHistoryEntity = object : EntityInsertAdapter<HistoryEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `message_history` (`id`,`clientId`,`templateId`,`title`,`messageText`,`stageName`,`timestamp`,`updatedAt`,`deleted`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: HistoryEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.clientId)
        statement.bindText(3, entity.templateId)
        statement.bindText(4, entity.title)
        statement.bindText(5, entity.messageText)
        statement.bindText(6, entity.stageName)
        statement.bindLong(7, entity.timestamp)
        statement.bindLong(8, entity.updatedAt)
        val _tmp: Int = if (entity.deleted) 1 else 0
        statement.bindLong(9, _tmp.toLong())
      }
    }
    // The Int id is widened to Long for binding. Both active-delivery readers ask only for id 1,
    // so a delivery saved under any other id is stored but never returned by them.
    this.__insertAdapterOfActiveDeliveryEntity = object : EntityInsertAdapter<ActiveDeliveryEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `active_delivery` (`id`,`customerName`,`restaurantName`,`estimatedTime`,`deliveryAddress`,`currentStageIndex`,`selectedTone`,`updatedAt`,`deleted`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ActiveDeliveryEntity) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.customerName)
        statement.bindText(3, entity.restaurantName)
        statement.bindText(4, entity.estimatedTime)
        statement.bindText(5, entity.deliveryAddress)
        statement.bindLong(6, entity.currentStageIndex.toLong())
        statement.bindText(7, entity.selectedTone)
        statement.bindLong(8, entity.updatedAt)
        val _tmp: Int = if (entity.deleted) 1 else 0
        statement.bindLong(9, _tmp.toLong())
      }
    }
    // OR ABORT makes a constraint failure abort the statement with an error instead of replacing a
    // row. Because the WHERE clause matches on the entity's own id, updating an entity whose id is
    // not in the table changes nothing and raises no error.
    this.__updateAdapterOfCustomMessageEntity = object : EntityDeleteOrUpdateAdapter<CustomMessageEntity>() {
      protected override fun createQuery(): String = "UPDATE OR ABORT `custom_messages` SET `id` = ?,`clientId` = ?,`title` = ?,`messageText` = ?,`category` = ?,`tone` = ?,`isFavorite` = ?,`createdAt` = ?,`updatedAt` = ?,`deleted` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: CustomMessageEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.clientId)
        statement.bindText(3, entity.title)
        statement.bindText(4, entity.messageText)
        statement.bindText(5, entity.category)
        statement.bindText(6, entity.tone)
        val _tmp: Int = if (entity.isFavorite) 1 else 0
        statement.bindLong(7, _tmp.toLong())
        statement.bindLong(8, entity.createdAt)
        statement.bindLong(9, entity.updatedAt)
        val _tmp_1: Int = if (entity.deleted) 1 else 0
        statement.bindLong(10, _tmp_1.toLong())
        // Placeholder 11 is the WHERE id and gets the same value as placeholder 1. The SET id
        // clause therefore always writes back the key it matched, so an update never moves a row
        // to another key.
        statement.bindLong(11, entity.id)
      }
    }
  }

  /**
   * The flags false, true ask Room for a writable connection inside a transaction. The adapter
   * returns the rowid SQLite reports for the inserted row, so a message passed with id 0 comes
   * back with the key it was stored under.
   */
  public override suspend fun insertCustomMessage(message: CustomMessageEntity): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfCustomMessageEntity.insertAndReturnId(_connection, message)
    _result
  }

  /**
   * Runs the same kind of transactional write as insertCustomMessage, but returns Unit and gives
   * back no rowid.
   */
  public override suspend fun addFavoriteTemplate(favorite: FavoriteMessageEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfFavoriteMessageEntity.insert(_connection, favorite)
  }

  /**
   * Writes a history row under the same replace-on-conflict rule. Once the transaction ends, the
   * getMessageHistory Flow reruns because it watches message_history.
   */
  public override suspend fun insertHistory(history: HistoryEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfHistoryEntity.insert(_connection, history)
  }

  /**
   * To be seen by getActiveDelivery or getActiveDeliverySnapshot, the delivery has to carry id 1.
   * An existing row with that id is replaced, so saving again overwrites the current delivery.
   */
  public override suspend fun saveActiveDelivery(delivery: ActiveDeliveryEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfActiveDeliveryEntity.insert(_connection, delivery)
  }

  /**
   * handle returns the number of rows the update matched, but this method discards it, so a caller
   * gets Unit whether or not a row with that id existed.
   */
  public override suspend fun updateCustomMessage(message: CustomMessageEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfCustomMessageEntity.handle(_connection, message)
  }

  /**
   * Emits the custom messages not marked deleted, newest createdAt first. createFlow reruns the
   * query after any write to custom_messages, and to no other table, and the false flag runs each
   * rerun outside a transaction.
   */
  public override fun getAllCustomMessages(): Flow<List<CustomMessageEntity>> {
    val _sql: String = "SELECT * FROM custom_messages WHERE deleted = 0 ORDER BY createdAt DESC"
    return createFlow(__db, false, arrayOf("custom_messages")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column positions are looked up by name once, before the loop. A column missing from the
        // table throws here, rather than letting a value be read from the wrong position.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClientId: Int = getColumnIndexOrThrow(_stmt, "clientId")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfMessageText: Int = getColumnIndexOrThrow(_stmt, "messageText")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfTone: Int = getColumnIndexOrThrow(_stmt, "tone")
        val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val _result: MutableList<CustomMessageEntity> = mutableListOf()
        // step returns false once the rows run out, so an empty table or all-deleted rows produce
        // an empty list, never null.
        while (_stmt.step()) {
          val _item: CustomMessageEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpClientId: String
          _tmpClientId = _stmt.getText(_columnIndexOfClientId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpMessageText: String
          _tmpMessageText = _stmt.getText(_columnIndexOfMessageText)
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpTone: String
          _tmpTone = _stmt.getText(_columnIndexOfTone)
          val _tmpIsFavorite: Boolean
          val _tmp: Int
          // The stored integer is read as a Long and narrowed to Int. 0 becomes false and any
          // other value true, so a stored 1 maps to true.
          _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
          _tmpIsFavorite = _tmp != 0
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpDeleted: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfDeleted).toInt()
          _tmpDeleted = _tmp_1 != 0
          // The constructor arguments are positional, so they must keep the parameter order of
          // CustomMessageEntity.
          _item = CustomMessageEntity(_tmpId,_tmpClientId,_tmpTitle,_tmpMessageText,_tmpCategory,_tmpTone,_tmpIsFavorite,_tmpCreatedAt,_tmpUpdatedAt,_tmpDeleted)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The flags true, false give a read-only connection with no transaction. The query has no
   * deleted filter, so a soft-deleted message is still returned, with deleted set to true. The
   * result is null only when no row has that id.
   */
  public override suspend fun getCustomMessageById(id: Long): CustomMessageEntity? {
    val _sql: String = "SELECT * FROM custom_messages WHERE id = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // SQLite numbers placeholders from 1, and this query has only one.
      var _argIndex: Int = 1
      try {
        _stmt.bindLong(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClientId: Int = getColumnIndexOrThrow(_stmt, "clientId")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfMessageText: Int = getColumnIndexOrThrow(_stmt, "messageText")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfTone: Int = getColumnIndexOrThrow(_stmt, "tone")
        val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val _result: CustomMessageEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpClientId: String
          _tmpClientId = _stmt.getText(_columnIndexOfClientId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpMessageText: String
          _tmpMessageText = _stmt.getText(_columnIndexOfMessageText)
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpTone: String
          _tmpTone = _stmt.getText(_columnIndexOfTone)
          val _tmpIsFavorite: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
          _tmpIsFavorite = _tmp != 0
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpDeleted: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfDeleted).toInt()
          _tmpDeleted = _tmp_1 != 0
          _result = CustomMessageEntity(_tmpId,_tmpClientId,_tmpTitle,_tmpMessageText,_tmpCategory,_tmpTone,_tmpIsFavorite,_tmpCreatedAt,_tmpUpdatedAt,_tmpDeleted)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Looks up a message by clientId, including soft-deleted ones. If several rows share a clientId,
   * LIMIT 1 without an ORDER BY returns whichever row SQLite reaches first.
   */
  public override suspend fun getCustomMessageByClientId(clientId: String): CustomMessageEntity? {
    val _sql: String = "SELECT * FROM custom_messages WHERE clientId = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        // The clientId is bound as text, so the match is an exact string comparison made by
        // SQLite.
        _stmt.bindText(_argIndex, clientId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClientId: Int = getColumnIndexOrThrow(_stmt, "clientId")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfMessageText: Int = getColumnIndexOrThrow(_stmt, "messageText")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfTone: Int = getColumnIndexOrThrow(_stmt, "tone")
        val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val _result: CustomMessageEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpClientId: String
          _tmpClientId = _stmt.getText(_columnIndexOfClientId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpMessageText: String
          _tmpMessageText = _stmt.getText(_columnIndexOfMessageText)
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpTone: String
          _tmpTone = _stmt.getText(_columnIndexOfTone)
          val _tmpIsFavorite: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
          _tmpIsFavorite = _tmp != 0
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpDeleted: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfDeleted).toInt()
          _tmpDeleted = _tmp_1 != 0
          _result = CustomMessageEntity(_tmpId,_tmpClientId,_tmpTitle,_tmpMessageText,_tmpCategory,_tmpTone,_tmpIsFavorite,_tmpCreatedAt,_tmpUpdatedAt,_tmpDeleted)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns every message whose updatedAt is strictly after since, soft-deleted rows included, in
   * no set order. For example, since = 1000 skips a row stamped 1000 and returns one stamped 1001.
   */
  public override suspend fun getCustomMessagesChangedSince(since: Long): List<CustomMessageEntity> {
    val _sql: String = "SELECT * FROM custom_messages WHERE updatedAt > ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindLong(_argIndex, since)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClientId: Int = getColumnIndexOrThrow(_stmt, "clientId")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfMessageText: Int = getColumnIndexOrThrow(_stmt, "messageText")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfTone: Int = getColumnIndexOrThrow(_stmt, "tone")
        val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val _result: MutableList<CustomMessageEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: CustomMessageEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpClientId: String
          _tmpClientId = _stmt.getText(_columnIndexOfClientId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpMessageText: String
          _tmpMessageText = _stmt.getText(_columnIndexOfMessageText)
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpTone: String
          _tmpTone = _stmt.getText(_columnIndexOfTone)
          val _tmpIsFavorite: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
          _tmpIsFavorite = _tmp != 0
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpDeleted: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfDeleted).toInt()
          _tmpDeleted = _tmp_1 != 0
          _item = CustomMessageEntity(_tmpId,_tmpClientId,_tmpTitle,_tmpMessageText,_tmpCategory,_tmpTone,_tmpIsFavorite,_tmpCreatedAt,_tmpUpdatedAt,_tmpDeleted)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits only the templateId values of favorites not marked deleted. It reruns whenever
   * favorite_templates changes, including after softDeleteFavorite.
   */
  public override fun getFavoriteTemplateIds(): Flow<List<String>> {
    val _sql: String = "SELECT templateId FROM favorite_templates WHERE deleted = 0"
    return createFlow(__db, false, arrayOf("favorite_templates")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<String> = mutableListOf()
        while (_stmt.step()) {
          val _item: String
          // templateId is the only column selected, so it is always at position 0 and needs no
          // lookup by name.
          _item = _stmt.getText(0)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the whole row for each favorite with updatedAt after since, including rows
   * soft-deleted by softDeleteFavorite, so a caller can tell a removal from an addition.
   */
  public override suspend fun getFavoritesChangedSince(since: Long): List<FavoriteMessageEntity> {
    val _sql: String = "SELECT * FROM favorite_templates WHERE updatedAt > ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The index is written explicitly here, although the query has only the one placeholder at
        // position 1.
        _stmt.bindLong(_argIndex, since)
        val _columnIndexOfTemplateId: Int = getColumnIndexOrThrow(_stmt, "templateId")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val _result: MutableList<FavoriteMessageEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: FavoriteMessageEntity
          val _tmpTemplateId: String
          _tmpTemplateId = _stmt.getText(_columnIndexOfTemplateId)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpDeleted: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfDeleted).toInt()
          _tmpDeleted = _tmp != 0
          _item = FavoriteMessageEntity(_tmpTemplateId,_tmpUpdatedAt,_tmpDeleted)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits at most the 50 non-deleted history rows with the largest timestamp, ordered by timestamp
   * rather than updatedAt. With 60 visible rows, the 10 oldest stay stored but do not appear in
   * the list.
   */
  public override fun getMessageHistory(): Flow<List<HistoryEntity>> {
    val _sql: String = "SELECT * FROM message_history WHERE deleted = 0 ORDER BY timestamp DESC LIMIT 50"
    return createFlow(__db, false, arrayOf("message_history")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClientId: Int = getColumnIndexOrThrow(_stmt, "clientId")
        val _columnIndexOfTemplateId: Int = getColumnIndexOrThrow(_stmt, "templateId")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfMessageText: Int = getColumnIndexOrThrow(_stmt, "messageText")
        val _columnIndexOfStageName: Int = getColumnIndexOrThrow(_stmt, "stageName")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val _result: MutableList<HistoryEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: HistoryEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpClientId: String
          _tmpClientId = _stmt.getText(_columnIndexOfClientId)
          val _tmpTemplateId: String
          _tmpTemplateId = _stmt.getText(_columnIndexOfTemplateId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpMessageText: String
          _tmpMessageText = _stmt.getText(_columnIndexOfMessageText)
          val _tmpStageName: String
          _tmpStageName = _stmt.getText(_columnIndexOfStageName)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpDeleted: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfDeleted).toInt()
          _tmpDeleted = _tmp != 0
          _item = HistoryEntity(_tmpId,_tmpClientId,_tmpTemplateId,_tmpTitle,_tmpMessageText,_tmpStageName,_tmpTimestamp,_tmpUpdatedAt,_tmpDeleted)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Unlike getMessageHistory there is no LIMIT and no deleted filter, so every history row changed
   * after since comes back, including rows hidden by softClearMessageHistory.
   */
  public override suspend fun getHistoryChangedSince(since: Long): List<HistoryEntity> {
    val _sql: String = "SELECT * FROM message_history WHERE updatedAt > ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, since)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClientId: Int = getColumnIndexOrThrow(_stmt, "clientId")
        val _columnIndexOfTemplateId: Int = getColumnIndexOrThrow(_stmt, "templateId")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfMessageText: Int = getColumnIndexOrThrow(_stmt, "messageText")
        val _columnIndexOfStageName: Int = getColumnIndexOrThrow(_stmt, "stageName")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val _result: MutableList<HistoryEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: HistoryEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpClientId: String
          _tmpClientId = _stmt.getText(_columnIndexOfClientId)
          val _tmpTemplateId: String
          _tmpTemplateId = _stmt.getText(_columnIndexOfTemplateId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpMessageText: String
          _tmpMessageText = _stmt.getText(_columnIndexOfMessageText)
          val _tmpStageName: String
          _tmpStageName = _stmt.getText(_columnIndexOfStageName)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpDeleted: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfDeleted).toInt()
          _tmpDeleted = _tmp != 0
          _item = HistoryEntity(_tmpId,_tmpClientId,_tmpTemplateId,_tmpTitle,_tmpMessageText,_tmpStageName,_tmpTimestamp,_tmpUpdatedAt,_tmpDeleted)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the first history row with that clientId, soft-deleted or not, or null when none has
   * it.
   */
  public override suspend fun getHistoryByClientId(clientId: String): HistoryEntity? {
    val _sql: String = "SELECT * FROM message_history WHERE clientId = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindText(_argIndex, clientId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClientId: Int = getColumnIndexOrThrow(_stmt, "clientId")
        val _columnIndexOfTemplateId: Int = getColumnIndexOrThrow(_stmt, "templateId")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfMessageText: Int = getColumnIndexOrThrow(_stmt, "messageText")
        val _columnIndexOfStageName: Int = getColumnIndexOrThrow(_stmt, "stageName")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val _result: HistoryEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpClientId: String
          _tmpClientId = _stmt.getText(_columnIndexOfClientId)
          val _tmpTemplateId: String
          _tmpTemplateId = _stmt.getText(_columnIndexOfTemplateId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpMessageText: String
          _tmpMessageText = _stmt.getText(_columnIndexOfMessageText)
          val _tmpStageName: String
          _tmpStageName = _stmt.getText(_columnIndexOfStageName)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpDeleted: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfDeleted).toInt()
          _tmpDeleted = _tmp != 0
          _result = HistoryEntity(_tmpId,_tmpClientId,_tmpTemplateId,_tmpTitle,_tmpMessageText,_tmpStageName,_tmpTimestamp,_tmpUpdatedAt,_tmpDeleted)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Watches only the row with id 1 and emits null when that row is missing or soft-deleted. Any
   * write to active_delivery reruns the query, even a write to another id, and the Flow then emits
   * the same value again.
   */
  public override fun getActiveDelivery(): Flow<ActiveDeliveryEntity?> {
    val _sql: String = "SELECT * FROM active_delivery WHERE id = 1 AND deleted = 0 LIMIT 1"
    return createFlow(__db, false, arrayOf("active_delivery")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCustomerName: Int = getColumnIndexOrThrow(_stmt, "customerName")
        val _columnIndexOfRestaurantName: Int = getColumnIndexOrThrow(_stmt, "restaurantName")
        val _columnIndexOfEstimatedTime: Int = getColumnIndexOrThrow(_stmt, "estimatedTime")
        val _columnIndexOfDeliveryAddress: Int = getColumnIndexOrThrow(_stmt, "deliveryAddress")
        val _columnIndexOfCurrentStageIndex: Int = getColumnIndexOrThrow(_stmt, "currentStageIndex")
        val _columnIndexOfSelectedTone: Int = getColumnIndexOrThrow(_stmt, "selectedTone")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val _result: ActiveDeliveryEntity?
        if (_stmt.step()) {
          val _tmpId: Int
          val _tmp: Long
          _tmp = _stmt.getLong(_columnIndexOfId)
          // id and currentStageIndex are stored as integers and read as Long, then narrowed to the
          // Int properties of ActiveDeliveryEntity.
          _tmpId = _tmp.toInt()
          val _tmpCustomerName: String
          _tmpCustomerName = _stmt.getText(_columnIndexOfCustomerName)
          val _tmpRestaurantName: String
          _tmpRestaurantName = _stmt.getText(_columnIndexOfRestaurantName)
          val _tmpEstimatedTime: String
          _tmpEstimatedTime = _stmt.getText(_columnIndexOfEstimatedTime)
          val _tmpDeliveryAddress: String
          _tmpDeliveryAddress = _stmt.getText(_columnIndexOfDeliveryAddress)
          val _tmpCurrentStageIndex: Int
          val _tmp_1: Long
          _tmp_1 = _stmt.getLong(_columnIndexOfCurrentStageIndex)
          _tmpCurrentStageIndex = _tmp_1.toInt()
          val _tmpSelectedTone: String
          _tmpSelectedTone = _stmt.getText(_columnIndexOfSelectedTone)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpDeleted: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfDeleted).toInt()
          _tmpDeleted = _tmp_2 != 0
          _result = ActiveDeliveryEntity(_tmpId,_tmpCustomerName,_tmpRestaurantName,_tmpEstimatedTime,_tmpDeliveryAddress,_tmpCurrentStageIndex,_tmpSelectedTone,_tmpUpdatedAt,_tmpDeleted)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Reads row 1 once, without the deleted filter used by getActiveDelivery, so a soft-deleted
   * delivery is returned here with deleted set to true instead of as null.
   */
  public override suspend fun getActiveDeliverySnapshot(): ActiveDeliveryEntity? {
    val _sql: String = "SELECT * FROM active_delivery WHERE id = 1 LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCustomerName: Int = getColumnIndexOrThrow(_stmt, "customerName")
        val _columnIndexOfRestaurantName: Int = getColumnIndexOrThrow(_stmt, "restaurantName")
        val _columnIndexOfEstimatedTime: Int = getColumnIndexOrThrow(_stmt, "estimatedTime")
        val _columnIndexOfDeliveryAddress: Int = getColumnIndexOrThrow(_stmt, "deliveryAddress")
        val _columnIndexOfCurrentStageIndex: Int = getColumnIndexOrThrow(_stmt, "currentStageIndex")
        val _columnIndexOfSelectedTone: Int = getColumnIndexOrThrow(_stmt, "selectedTone")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val _result: ActiveDeliveryEntity?
        if (_stmt.step()) {
          val _tmpId: Int
          val _tmp: Long
          _tmp = _stmt.getLong(_columnIndexOfId)
          _tmpId = _tmp.toInt()
          val _tmpCustomerName: String
          _tmpCustomerName = _stmt.getText(_columnIndexOfCustomerName)
          val _tmpRestaurantName: String
          _tmpRestaurantName = _stmt.getText(_columnIndexOfRestaurantName)
          val _tmpEstimatedTime: String
          _tmpEstimatedTime = _stmt.getText(_columnIndexOfEstimatedTime)
          val _tmpDeliveryAddress: String
          _tmpDeliveryAddress = _stmt.getText(_columnIndexOfDeliveryAddress)
          val _tmpCurrentStageIndex: Int
          val _tmp_1: Long
          _tmp_1 = _stmt.getLong(_columnIndexOfCurrentStageIndex)
          _tmpCurrentStageIndex = _tmp_1.toInt()
          val _tmpSelectedTone: String
          _tmpSelectedTone = _stmt.getText(_columnIndexOfSelectedTone)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpDeleted: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfDeleted).toInt()
          _tmpDeleted = _tmp_2 != 0
          _result = ActiveDeliveryEntity(_tmpId,_tmpCustomerName,_tmpRestaurantName,_tmpEstimatedTime,_tmpDeliveryAddress,_tmpCurrentStageIndex,_tmpSelectedTone,_tmpUpdatedAt,_tmpDeleted)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Marks the message deleted and stamps updatedAt instead of removing the row, so
   * getCustomMessagesChangedSince reports the removal while getAllCustomMessages leaves the
   * message out of its next emission. If no row has that id, nothing changes and no error is
   * raised.
   */
  public override suspend fun softDeleteCustomMessage(id: Long, updatedAt: Long) {
    val _sql: String = "UPDATE custom_messages SET deleted = 1, updatedAt = ? WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // updatedAt fills placeholder 1 and id fills placeholder 2, matching the order in which
        // they appear in the SQL text.
        _stmt.bindLong(_argIndex, updatedAt)
        _argIndex = 2
        _stmt.bindLong(_argIndex, id)
        // One step runs the UPDATE. It returns no rows, and the number of rows changed is not
        // checked.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Soft-deletes the favorite matched by templateId and stamps updatedAt, so the
   * getFavoriteTemplateIds Flow emits a list without it and getFavoritesChangedSince still reports
   * the row.
   */
  public override suspend fun softDeleteFavorite(templateId: String, updatedAt: Long) {
    val _sql: String = "UPDATE favorite_templates SET deleted = 1, updatedAt = ? WHERE templateId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, updatedAt)
        _argIndex = 2
        _stmt.bindText(_argIndex, templateId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Soft-deletes every visible history row in one statement. The WHERE deleted = 0 clause leaves
   * rows that were cleared earlier with their older updatedAt, so clearing at 2000 after clearing
   * at 1000 stamps only the rows added in between.
   */
  public override suspend fun softClearMessageHistory(updatedAt: Long) {
    val _sql: String = "UPDATE message_history SET deleted = 1, updatedAt = ? WHERE deleted = 0"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _argIndex: Int = 1
        // updatedAt is the only placeholder, so every row cleared by one call gets the same
        // timestamp.
        _stmt.bindLong(_argIndex, updatedAt)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Reports the type converters this DAO needs: none, because every column maps straight to a
   * Long, a String, or an integer read as 0 or 1.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
