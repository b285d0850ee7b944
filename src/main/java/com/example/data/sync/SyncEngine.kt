/*
 * Runs one two-way sync pass: it sends locally changed custom messages, favorites and history plus
 * the current active-delivery snapshot, then pulls the server's changes and writes them through
 * the repository. The push and the pull use the same last-sync timestamp from SyncPreferences.
 * That timestamp moves forward only after the push, the pull and the local apply have all
 * finished. Rows are copied field for field in both directions, including the deleted flag, so
 * removals travel as rows.
 */
package com.example.data.sync

import android.content.Context
import android.util.Log
import com.example.data.local.ActiveDeliveryEntity
import com.example.data.local.CustomMessageEntity
import com.example.data.local.FavoriteMessageEntity
import com.example.data.local.HistoryEntity
import com.example.data.repository.DasherRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Offline-first sync: builds a delta push body from local rows and applies a pull response.
 * Never throws to UI; failures are logged and returned as a failed Result.
 */
class SyncEngine(
    private val context: Context,
    private val repository: DasherRepository,
    private val preferences: SyncPreferences,
    private val api: SyncApi = SyncApi()
) {
    /**
     * Each of the three guards below (sync off, API not configured, blank token) returns a
     * successful Result without any network call, so callers cannot tell a skipped run from a
     * completed one by the Result alone.
     */
    suspend fun runSyncIfPossible(): Result<Unit> = withContext(Dispatchers.IO) {
        if (!preferences.isSyncEnabled()) {
            return@withContext Result.success(Unit)
        }
        if (!api.isConfigured()) {
            return@withContext Result.success(Unit)
        }
        val token = preferences.getAuthToken()
        if (token.isBlank()) {
            return@withContext Result.success(Unit)
        }
        val userId = preferences.getUserId()
        val deviceId = preferences.getDeviceId()
        // The system property points a local run at another server, e.g. the stand-in in stubs/.
        val baseUrl = System.getProperty("dasher.sync.baseUrl") ?: "https://sync-api.example"
        // Read once and shared by push and pull. It is written only at the end, so a run that
        // fails at any step leaves it unchanged and the next run sends the same delta again.
        val last = preferences.getLastSyncAt()

        runCatching {
            val push = buildPushBody(since = last)
            // getOrThrow turns a failed push into an exception, so when the push is rejected the
            // pull never runs.
            api.push(baseUrl, token, userId, deviceId, push).getOrThrow()
            val pull = api.pull(baseUrl, token, userId, deviceId, since = last).getOrThrow()
            applyPull(pull)
            // Prefers the server's clock and uses device time only when serverTime is null. For
            // example, a pull with serverTime = 5000 makes the next run send and request changes
            // since 5000.
            preferences.setLastSyncAt(pull.serverTime ?: System.currentTimeMillis())
        }.onFailure { e ->
            Log.w(TAG, "Sync skipped/failed (offline-first): ${e.message}")
        }
    }

    /**
     * Only the three lists are filtered by the since timestamp. The active delivery is sent as a
     * full snapshot on every run, or as null when the repository has none.
     */
    private suspend fun buildPushBody(since: Long): SyncPushBody {
        return SyncPushBody(
            customMessages = repository.getCustomMessagesChangedSince(since).map { m ->
                PushCustomMessageDto(
                    clientId = m.clientId,
                    title = m.title,
                    messageText = m.messageText,
                    category = m.category,
                    tone = m.tone,
                    isFavorite = m.isFavorite,
                    createdAt = m.createdAt,
                    updatedAt = m.updatedAt,
                    deleted = m.deleted
                )
            },
            favoriteTemplates = repository.getFavoritesChangedSince(since).map { f ->
                PushFavoriteDto(
                    templateId = f.templateId,
                    updatedAt = f.updatedAt,
                    deleted = f.deleted
                )
            },
            messageHistory = repository.getHistoryChangedSince(since).map { h ->
                PushHistoryDto(
                    clientId = h.clientId,
                    templateId = h.templateId,
                    title = h.title,
                    messageText = h.messageText,
                    stageName = h.stageName,
                    timestamp = h.timestamp,
                    updatedAt = h.updatedAt,
                    deleted = h.deleted
                )
            },
            activeDelivery = repository.getActiveDeliverySnapshot()?.let { a ->
                PushActiveDeliveryDto(
                    customerName = a.customerName,
                    restaurantName = a.restaurantName,
                    estimatedTime = a.estimatedTime,
                    deliveryAddress = a.deliveryAddress,
                    currentStageIndex = a.currentStageIndex,
                    selectedTone = a.selectedTone,
                    updatedAt = a.updatedAt,
                    deleted = a.deleted
                )
            }
        )
    }

    /**
     * Applies pulled rows in a fixed order: custom messages, favorites, history, then the active
     * delivery. This code does no comparison with local rows, so any conflict handling is up to
     * the repository's applyRemote methods.
     */
    private suspend fun applyPull(pull: SyncPullResponse) {
        // A null list in the response is handled like an empty one, so a partial response updates
        // only the sections it contains.
        pull.customMessages.orEmpty().forEach { dto ->
            repository.applyRemoteCustomMessage(
                CustomMessageEntity(
                    clientId = dto.clientId,
                    title = dto.title,
                    messageText = dto.messageText,
                    category = dto.category,
                    tone = dto.tone,
                    isFavorite = dto.isFavorite,
                    createdAt = dto.createdAt,
                    updatedAt = dto.updatedAt,
                    deleted = dto.deleted
                )
            )
        }
        pull.favoriteTemplates.orEmpty().forEach { dto ->
            repository.applyRemoteFavorite(
                FavoriteMessageEntity(
                    templateId = dto.templateId,
                    updatedAt = dto.updatedAt,
                    deleted = dto.deleted
                )
            )
        }
        pull.messageHistory.orEmpty().forEach { dto ->
            repository.applyRemoteHistory(
                HistoryEntity(
                    clientId = dto.clientId,
                    templateId = dto.templateId,
                    title = dto.title,
                    messageText = dto.messageText,
                    stageName = dto.stageName,
                    timestamp = dto.timestamp,
                    updatedAt = dto.updatedAt,
                    deleted = dto.deleted
                )
            )
        }
        // A null active delivery leaves the local one untouched. A DTO with deleted set is passed
        // on like any other.
        pull.activeDelivery?.let { dto ->
            repository.applyRemoteActiveDelivery(
                ActiveDeliveryEntity(
                    customerName = dto.customerName,
                    restaurantName = dto.restaurantName,
                    estimatedTime = dto.estimatedTime,
                    deliveryAddress = dto.deliveryAddress,
                    currentStageIndex = dto.currentStageIndex,
                    selectedTone = dto.selectedTone,
                    updatedAt = dto.updatedAt,
                    deleted = dto.deleted
                )
            )
        }
    }

    companion object {
        private const val TAG = "SyncEngine"

        /**
         * Both the engine and its SyncPreferences get the application context rather than the
         * caller's context. The api parameter falls back to a default SyncApi().
         */
        fun create(context: Context, repository: DasherRepository): SyncEngine =
            SyncEngine(
                context = context.applicationContext,
                repository = repository,
                preferences = SyncPreferences(context.applicationContext)
            )
    }
}
