/*
 * Checks the local data layer on the real DAO: the migration of a hand-built version-one file, and
 * the repository's rules for custom messages, copy history, favorites and rows that arrive from
 * the cloud. Deletes in every table leave tombstones, which are rows flagged deleted with a fresh
 * updatedAt. The ChangedSince(0) reads return them, while the live flows hide them. Remote rows
 * are merged on updatedAt: an older remote row is dropped, and a tie or a newer one replaces the
 * local row. fresh() resets the app state before each test, and the repository is built only after
 * that.
 */
package com.example

import android.database.sqlite.SQLiteDatabase
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.data.local.ActiveDeliveryEntity
import com.example.data.local.CustomMessageEntity
import com.example.data.local.DasherDatabase
import com.example.data.local.FavoriteMessageEntity
import com.example.data.local.HistoryEntity
import com.example.data.repository.DasherRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/** Job 17 and the repository's rules, on the real DAO and Robolectric's SQLite. */
@RunWith(AndroidJUnit4::class)
class DataRulesTest {
    @Before
    fun fresh() = resetAppState()

    private val repository by lazy { DasherRepository(dao()) }

    @Test
    fun job17_versionOneDatabaseIsMigratedAndKeepsItsRows() {
        // The old file is written under the name the app opens, before the app opens it, so
        // getDatabase below finds a version-one database and has to migrate it. mkdirs covers a
        // databases directory that does not exist yet.
        val file = appContext().getDatabasePath("dasher_companion_db").apply { parentFile?.mkdirs() }
        // These statements build the version-one schema by hand. It has no clientId, updatedAt or
        // deleted columns, and favorite_templates holds nothing but templateId.
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("CREATE TABLE custom_messages (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, title TEXT NOT NULL, messageText TEXT NOT NULL, category TEXT NOT NULL, tone TEXT NOT NULL, isFavorite INTEGER NOT NULL, createdAt INTEGER NOT NULL)")
            db.execSQL("CREATE TABLE favorite_templates (templateId TEXT NOT NULL, PRIMARY KEY(templateId))")
            db.execSQL("CREATE TABLE message_history (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, templateId TEXT NOT NULL, title TEXT NOT NULL, messageText TEXT NOT NULL, stageName TEXT NOT NULL, timestamp INTEGER NOT NULL)")
            db.execSQL("CREATE TABLE active_delivery (id INTEGER NOT NULL, customerName TEXT NOT NULL, restaurantName TEXT NOT NULL, estimatedTime TEXT NOT NULL, deliveryAddress TEXT NOT NULL, currentStageIndex INTEGER NOT NULL, selectedTone TEXT NOT NULL, PRIMARY KEY(id))")
            // Two custom messages with known ids and createdAt values, which the checks below
            // expect to reappear as client ids and updatedAt.
            db.execSQL("INSERT INTO custom_messages VALUES (1, 'Gate', 'At the gate', 'Custom', 'WARM', 0, 1000), (2, 'Door', 'At the door', 'Custom', 'SHORT', 1, 2000)")
            db.execSQL("INSERT INTO favorite_templates VALUES ('going_02')")
            db.execSQL("INSERT INTO message_history VALUES (5, 'going_01', 'Going', 'On my way', 'GOING_TO_RESTAURANT', 3000)")
            db.execSQL("INSERT INTO active_delivery VALUES (1, 'Maya', 'Thai Basil', '10 min', '12 Oak St', 3, 'FRIENDLY')")
            // Setting the version to 1 is what makes the app's open run the migration. The use
            // block closes this handle before that open happens.
            db.version = 1
        }
        // This is taken before the migration, so any time the migration stamps from the clock must
        // be at or after it. The favorite check allows one minute of slack.
        val before = System.currentTimeMillis()

        val dao = DasherDatabase.getDatabase(appContext()).dasherDao()
        runBlocking {
            val custom = dao.getCustomMessagesChangedSince(0).sortedBy { it.id }
            // Migrated rows get their client ids from the old ids, so id 1 becomes cm-1, and
            // updatedAt copies createdAt, giving 1000 and 2000.
            assertEquals(listOf("cm-1" to 1000L, "cm-2" to 2000L), custom.map { it.clientId to it.updatedAt })
            assertEquals(listOf("At the gate", "At the door"), custom.map { it.messageText })
            assertTrue(custom[1].isFavorite && custom.none { it.deleted })

            val history = dao.getHistoryChangedSince(0).single()
            // History follows the same rule with its own prefix: id 5 gives mh-5, and timestamp
            // 3000 becomes updatedAt.
            assertEquals(Triple("mh-5", 3000L, "On my way"), Triple(history.clientId, history.updatedAt, history.messageText))

            val favorite = dao.getFavoritesChangedSince(0).single()
            assertEquals("going_02", favorite.templateId)
            // The old favorites table had no time column, so the migrated row must carry a time
            // close to now instead.
            assertTrue(favorite.updatedAt >= before - 60_000 && !favorite.deleted)

            val delivery = dao.getActiveDeliverySnapshot()!!
            assertEquals(listOf("Maya", "Thai Basil", "10 min", "12 Oak St", "FRIENDLY"),
                listOf(delivery.customerName, delivery.restaurantName, delivery.estimatedTime, delivery.deliveryAddress, delivery.selectedTone))
            assertEquals(3, delivery.currentStageIndex)
            // The old row had no update time, so this check only asks for a positive value.
            assertTrue(delivery.updatedAt > 0)

            // The migrated schema takes new rows with the unique client ids.
            repository.saveCustomMessage("New", "Fresh text")
            assertEquals(3, dao.getCustomMessagesChangedSince(0).size)
        }
    }

    @Test
    fun customMessagesInsertUpdateAndSoftDelete() = runBlocking {
        repository.saveCustomMessage("Parking", "Parked out front", tone = "WARM")
        val created = repository.customMessages.first().single()
        // The 2 ms pause makes the update's clock time differ from the insert's, so updatedAt has
        // to grow strictly.
        Thread.sleep(2)
        repository.saveCustomMessage("Parking 2", "Side door", tone = "SHORT", id = created.id)
        val updated = repository.customMessages.first().single()
        // An update keeps the row's id, clientId and createdAt, and changes only the content and
        // updatedAt.
        assertEquals(listOf(created.id, created.clientId, created.createdAt), listOf(updated.id, updated.clientId, updated.createdAt))
        assertEquals("Side door", updated.messageText)
        assertTrue(updated.updatedAt > created.updatedAt)

        // An id with no stored row is saved as a new message.
        repository.saveCustomMessage("Other", "Text", id = 99)
        assertEquals(2, repository.customMessages.first().size)

        repository.deleteCustomMessage(created.id)
        assertEquals(listOf("Other"), repository.customMessages.first().map { it.title })
        // The deleted message is gone from customMessages but is still returned here as a
        // tombstone. Its updatedAt is at least the last edit's.
        val tombstone = repository.getCustomMessagesChangedSince(0).first { it.id == created.id }
        assertTrue(tombstone.deleted && tombstone.updatedAt >= updated.updatedAt)
    }

    @Test
    fun copiesAreLoggedNewestFirstAndClearedSoftly() = runBlocking {
        repository.recordCopiedMessage("going_01", "Going", "On my way", "GOING_TO_RESTAURANT")
        // The pause gives the second copy a later time, so the newest-first order is certain.
        Thread.sleep(2)
        repository.recordCopiedMessage("arrived_rest_01", "Arrived", "I'm here", "ARRIVED_RESTAURANT")
        assertEquals(listOf("arrived_rest_01", "going_01"), repository.history.first().map { it.templateId })

        // clearHistory empties the visible list but keeps both rows, each flagged deleted.
        repository.clearHistory()
        assertTrue(repository.history.first().isEmpty())
        val rows = repository.getHistoryChangedSince(0)
        assertEquals(2, rows.size)
        assertTrue(rows.all { it.deleted })
    }

    @Test
    fun favoritesToggleWithTombstones() = runBlocking {
        // currentlyFavorite is the state before the tap: false adds the favorite and true removes
        // it. This sequence adds going_01 and going_02 and then removes going_01, leaving
        // {going_02} and a tombstone for going_01.
        repository.toggleFavorite("going_01", currentlyFavorite = false)
        repository.toggleFavorite("going_02", currentlyFavorite = false)
        repository.toggleFavorite("going_01", currentlyFavorite = true)
        assertEquals(setOf("going_02"), repository.favoriteIds.first())
        assertTrue(repository.getFavoritesChangedSince(0).first { it.templateId == "going_01" }.deleted)
        // Favoriting a tombstoned id again brings it back into favoriteIds.
        repository.toggleFavorite("going_01", currentlyFavorite = false)
        assertEquals(setOf("going_01", "going_02"), repository.favoriteIds.first())
    }

    @Test
    fun remoteRowsApplyOnlyWhenNotOlder() = runBlocking {
        // Custom messages, matched by clientId: older loses, a tie and newer win.
        repository.applyRemoteCustomMessage(CustomMessageEntity(id = 42, clientId = "c1", title = "T", messageText = "v1", updatedAt = 100))
        val local = repository.getCustomMessagesChangedSince(0).single()
        // The remote copies carry id 7, which is not the local id, so any match has to come from
        // clientId. 99 is older than 100 and is dropped.
        repository.applyRemoteCustomMessage(local.copy(id = 7, messageText = "older", updatedAt = 99))
        repository.applyRemoteCustomMessage(local.copy(id = 7, messageText = "tie", updatedAt = 100))
        // Only the tie was applied, and the row still has its local id rather than the remote 7.
        assertEquals(listOf(local.id to "tie"), repository.getCustomMessagesChangedSince(0).map { it.id to it.messageText })
        // A newer tombstone wins like any other row and takes the message out of the live flow.
        repository.applyRemoteCustomMessage(local.copy(id = 7, messageText = "gone", updatedAt = 101, deleted = true))
        assertTrue(repository.customMessages.first().isEmpty())

        // Favorites, matched by templateId.
        repository.applyRemoteFavorite(FavoriteMessageEntity("going_01", 100, false))
        // The third argument marks a removal. At 99 it is older than the stored 100 and is
        // ignored, and at 100 the tie applies it.
        repository.applyRemoteFavorite(FavoriteMessageEntity("going_01", 99, true))
        assertEquals(setOf("going_01"), repository.favoriteIds.first())
        repository.applyRemoteFavorite(FavoriteMessageEntity("going_01", 100, true))
        assertTrue(repository.favoriteIds.first().isEmpty())

        // History, matched by clientId.
        val history = HistoryEntity(id = 9, clientId = "h1", templateId = "going_01", title = "Going", messageText = "v1", stageName = "GOING_TO_RESTAURANT", timestamp = 50, updatedAt = 100)
        repository.applyRemoteHistory(history)
        repository.applyRemoteHistory(history.copy(messageText = "older", updatedAt = 99))
        repository.applyRemoteHistory(history.copy(messageText = "tie", updatedAt = 100))
        assertEquals(listOf("tie"), repository.getHistoryChangedSince(0).map { it.messageText })

        // The single active delivery.
        repository.applyRemoteActiveDelivery(ActiveDeliveryEntity(id = 5, customerName = "Maya", updatedAt = 100))
        // One millisecond older than the stored row, so Maya stays.
        repository.applyRemoteActiveDelivery(ActiveDeliveryEntity(customerName = "Older", updatedAt = 99))
        assertEquals("Maya", repository.activeDelivery.first().customerName)
        repository.applyRemoteActiveDelivery(ActiveDeliveryEntity(customerName = "Tie", updatedAt = 100))
        val delivery = repository.getActiveDeliverySnapshot()!!
        assertEquals(1 to "Tie", delivery.id to delivery.customerName)
        assertFalse(delivery.deleted)
    }
}
