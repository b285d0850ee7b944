package com.example.data.repository

import com.example.data.local.ActiveDeliveryEntity
import com.example.data.local.CustomMessageEntity
import com.example.data.local.DasherDao
import com.example.data.local.FavoriteMessageEntity
import com.example.data.local.HistoryEntity
import com.example.data.local.newClientId
import com.example.data.model.MessageTemplate
import com.example.data.remote.GeminiRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Repository over the Room [DasherDao]; the UI observes the DAO-derived [Flow]s.
 */
class DasherRepository(private val dao: DasherDao) {

    /** Immutable list of canned templates shipped with the app. */
    val builtInTemplates: List<MessageTemplate> = PrepopulatedTemplates.allTemplates

    /** Set of template IDs the dasher has favorited. */
    val favoriteIds: Flow<Set<String>> =
        dao.getFavoriteTemplateIds().map { it.toSet() }

    val customMessages: Flow<List<CustomMessageEntity>> = dao.getAllCustomMessages()

    val history: Flow<List<HistoryEntity>> = dao.getMessageHistory()

    /** Current mission state; defaults to "no delivery active" until one is saved. */
    val activeDelivery: Flow<ActiveDeliveryEntity> =
        dao.getActiveDelivery().map { entity ->
            entity ?: ActiveDeliveryEntity()
        }

    suspend fun toggleFavorite(templateId: String, currentlyFavorite: Boolean) {
        val now = System.currentTimeMillis()
        // Unfavoriting keeps the row with a newer timestamp rather than removing it, so the change
        // still shows up in getFavoritesChangedSince.
        if (currentlyFavorite) dao.softDeleteFavorite(templateId, now)
        else dao.addFavoriteTemplate(FavoriteMessageEntity(templateId, now, false))
    }

    /**
     * Insert a new custom message (id == 0) or update an existing one (id != 0),
     * stamping [updatedAt] so LWW can merge against the remote copy later.
     */
    suspend fun saveCustomMessage(
        title: String,
        messageText: String,
        category: String = "Custom",
        tone: String = "PROFESSIONAL",
        id: Long = 0
    ) {
        val now = System.currentTimeMillis()
        // A nonzero id with no stored row also yields null, so the message is saved as a new row
        // with a fresh clientId.
        val existing = if (id != 0L) dao.getCustomMessageById(id) else null
        val entity = CustomMessageEntity(
            id = existing?.id ?: 0,
            // Keep the existing client id; otherwise mint a new one.
            clientId = existing?.clientId ?: newClientId(),
            title = title,
            messageText = messageText,
            category = category,
            tone = tone,
            isFavorite = existing?.isFavorite ?: false,
            createdAt = existing?.createdAt ?: now,
            updatedAt = now
        )
        dao.insertCustomMessage(entity)
    }

    /** Soft-delete: mark deleted and bump updatedAt. */
    suspend fun deleteCustomMessage(id: Long) {
        dao.softDeleteCustomMessage(id, System.currentTimeMillis())
    }

    suspend fun recordCopiedMessage(
        templateId: String,
        title: String,
        messageText: String,
        stageName: String
    ) {
        // One clock reading keeps timestamp and updatedAt equal on new history rows.
        val now = System.currentTimeMillis()
        dao.insertHistory(
            HistoryEntity(
                templateId = templateId,
                title = title,
                messageText = messageText,
                stageName = stageName,
                timestamp = now,
                updatedAt = now
            )
        )
    }

    suspend fun clearHistory() {
        // Rows are kept and stamped, so the clear can still be picked up by
        // getHistoryChangedSince.
        dao.softClearMessageHistory(System.currentTimeMillis())
    }

    /**
     * Persist mission state. Stamps [ActiveDeliveryEntity.updatedAt] so the LWW
     * sync can reconcile this single-row record against the remote copy.
     */
    suspend fun updateActiveDelivery(
        customerName: String,
        restaurantName: String,
        estimatedTime: String,
        deliveryAddress: String,
        stageIndex: Int,
        selectedTone: String,
    ) {
        // Always writes id 1, so each save overwrites the one mission row.
        dao.saveActiveDelivery(
            ActiveDeliveryEntity(
                id = 1,
                customerName = customerName,
                restaurantName = restaurantName,
                estimatedTime = estimatedTime,
                deliveryAddress = deliveryAddress,
                currentStageIndex = stageIndex,
                selectedTone = selectedTone,
                updatedAt = System.currentTimeMillis()
            )
        )
    }

    /** AI bridge passthrough. */
    suspend fun rewriteMessage(input: String, toneName: String): Result<String> =
        GeminiRepository.rewriteMessage(input, toneName)

    // ---------------------------------------------------------------------
    // Sync plumbing.
    // ---------------------------------------------------------------------

    suspend fun getCustomMessagesChangedSince(since: Long): List<CustomMessageEntity> =
        dao.getCustomMessagesChangedSince(since)

    suspend fun getFavoritesChangedSince(since: Long): List<FavoriteMessageEntity> =
        dao.getFavoritesChangedSince(since)

    suspend fun getHistoryChangedSince(since: Long): List<HistoryEntity> =
        dao.getHistoryChangedSince(since)

    suspend fun getActiveDeliverySnapshot(): ActiveDeliveryEntity? =
        dao.getActiveDeliverySnapshot()

    /** Apply an incoming custom message only if it is newer than the local copy (LWW). */
    suspend fun applyRemoteCustomMessage(entity: CustomMessageEntity) {
        val local = dao.getCustomMessageByClientId(entity.clientId)
        // Local wins only when strictly newer, so on equal timestamps the remote copy overwrites
        // the local one.
        if (local != null && local.updatedAt > entity.updatedAt) return
        // Replaces the incoming id with the local row's id so the write lands on the row with this
        // clientId. With no local row, id 0 lets a new one be created.
        dao.insertCustomMessage(entity.copy(id = local?.id ?: 0))
    }

    /** Apply an incoming favorite marker only if newer than the local one. */
    suspend fun applyRemoteFavorite(entity: FavoriteMessageEntity) {
        // Find the local marker for the same template.
        val existing = dao.getFavoritesChangedSince(0)
            .firstOrNull { it.templateId == entity.templateId }
        // Same tie rule as custom messages: equal updatedAt lets the incoming marker replace the
        // local one.
        if (existing != null && existing.updatedAt > entity.updatedAt) return
        dao.addFavoriteTemplate(entity)
    }

    /** Apply an incoming history action only if newer than the local row with the
     *  same clientId. */
    suspend fun applyRemoteHistory(entity: HistoryEntity) {
        // Rows are matched by clientId, not id, because the incoming id is always replaced with
        // the local one below.
        val local = dao.getHistoryByClientId(entity.clientId)
        if (local != null && local.updatedAt > entity.updatedAt) return
        dao.insertHistory(entity.copy(id = local?.id ?: 0))
    }

    /** Apply a remote mission snapshot only if newer than the local row. */
    suspend fun applyRemoteActiveDelivery(entity: ActiveDeliveryEntity) {
        val local = dao.getActiveDeliverySnapshot()
        if (local != null && local.updatedAt > entity.updatedAt) return
        // Forcing id 1 keeps a single mission row whatever id the remote snapshot carried.
        dao.saveActiveDelivery(entity.copy(id = 1))
    }
}
