/*
 * Room queries for the single active-delivery row, favorite template ids, user-written messages
 * and sent-message history. Removals are soft: a row is flagged deleted and given a new updatedAt.
 * The Flow reads filter flagged rows out, but the ChangedSince queries still return them, so
 * anything comparing updatedAt with a last-seen time also sees deletions.
 */
package com.example.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface DasherDao {

    // --- Active Delivery Fetching & Updates ---

    @Query("SELECT * FROM active_delivery WHERE id = 1 LIMIT 1")
    fun getActiveDelivery(): Flow<ActiveDeliveryEntity?>

    /**
     * Reads the same row as getActiveDelivery once instead of as a stream, and returns null until
     * the row has first been saved.
     */
    @Query("SELECT * FROM active_delivery WHERE id = 1 LIMIT 1")
    suspend fun getActiveDeliverySnapshot(): ActiveDeliveryEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveActiveDelivery(delivery: ActiveDeliveryEntity)

    // --- Favorites Management ---

    @Query("SELECT templateId FROM favorite_templates WHERE deleted = 0")
    fun getFavoriteTemplateIds(): Flow<List<String>>

    /**
     * REPLACE overwrites a row whose key already exists, so writing a favorite again can clear an
     * earlier deleted flag.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun addFavoriteTemplate(favorite: FavoriteMessageEntity)

    @Query("UPDATE favorite_templates SET deleted = 1, updatedAt = :updatedAt WHERE templateId = :templateId")
    suspend fun softDeleteFavorite(templateId: String, updatedAt: Long)

    @Query("SELECT * FROM favorite_templates WHERE updatedAt > :since")
    suspend fun getFavoritesChangedSince(since: Long): List<FavoriteMessageEntity>

    // --- Custom User-Created Operations ---

    @Query("SELECT * FROM custom_messages WHERE deleted = 0 ORDER BY updatedAt DESC")
    fun getAllCustomMessages(): Flow<List<CustomMessageEntity>>

    @Query("SELECT * FROM custom_messages WHERE id = :id AND deleted = 0 LIMIT 1")
    suspend fun getCustomMessageById(id: Long): CustomMessageEntity?

    @Query("SELECT * FROM custom_messages WHERE clientId = :clientId AND deleted = 0 LIMIT 1")
    suspend fun getCustomMessageByClientId(clientId: String): CustomMessageEntity?

    @Query("SELECT * FROM custom_messages WHERE updatedAt > :since")
    suspend fun getCustomMessagesChangedSince(since: Long): List<CustomMessageEntity>

    /**
     * REPLACE also applies to the unique clientId index: a message with an existing clientId
     * removes the old row before the new one is inserted. The returned Long is the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCustomMessage(message: CustomMessageEntity): Long

    @Update
    suspend fun updateCustomMessage(message: CustomMessageEntity)

    @Query("UPDATE custom_messages SET deleted = 1, updatedAt = :updatedAt WHERE id = :id")
    suspend fun softDeleteCustomMessage(id: Long, updatedAt: Long)

    // --- Transmission History ---

    @Query("SELECT * FROM message_history WHERE deleted = 0 ORDER BY timestamp DESC LIMIT 50")
    fun getMessageHistory(): Flow<List<HistoryEntity>>

    @Query("SELECT * FROM message_history WHERE clientId = :clientId LIMIT 1")
    suspend fun getHistoryByClientId(clientId: String): HistoryEntity?

    @Query("SELECT * FROM message_history WHERE updatedAt > :since")
    suspend fun getHistoryChangedSince(since: Long): List<HistoryEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertHistory(history: HistoryEntity)

    /**
     * With no WHERE clause, every history row is flagged, so getMessageHistory then shows nothing
     * while getHistoryChangedSince reports each row as changed.
     */
    @Query("UPDATE message_history SET deleted = 1, updatedAt = :updatedAt")
    suspend fun softClearMessageHistory(updatedAt: Long)
}
