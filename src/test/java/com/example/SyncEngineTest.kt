/*
 * Runs SyncEngine directly against a local SyncServer started for each test, over the app's Room
 * DAO and sync DataStore. setUp wipes state and switches sync on with a token; each test then
 * changes data through DasherRepository, calls runSyncIfPossible and compares the result with what
 * a second device of the same user pulls or pushes.
 */
package com.example

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.data.repository.DasherRepository
import com.example.data.sync.PushCustomMessageDto
import com.example.data.sync.SyncEngine
import com.example.data.sync.SyncPreferences
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** The sync engine's rules against the stand-in server, on the real DAO and DataStore. */
@RunWith(AndroidJUnit4::class)
class SyncEngineTest {
    @get:Rule
    val sync = StubSyncServer()
    /**
     * Lazy so each is built inside setUp or the test, after resetAppState has closed the old
     * database; built with the instance they would keep the closed one.
     */
    private val preferences by lazy { SyncPreferences(appContext()) }
    private val repository by lazy { DasherRepository(dao()) }
    private val engine by lazy { SyncEngine.create(appContext(), repository) }

    @Before
    fun setUp() = runBlocking {
        resetAppState()
        preferences.setSyncEnabled(true)
        preferences.setAuthToken("secret-token")
    }

    @Test
    fun nothingIsSentWhileSyncIsOffAndTheCheckpointWaitsForSuccess() = runBlocking {
        repository.saveCustomMessage("Gate", "At the gate")
        preferences.setSyncEnabled(false)
        // With sync off the run still succeeds, yet sends nothing.
        assertTrue(engine.runSyncIfPossible().isSuccess)
        assertTrue(sync.pullAsOtherDevice().customMessages.orEmpty().isEmpty())

        preferences.setSyncEnabled(true)
        sync.server.stop()
        assertTrue(engine.runSyncIfPossible().isFailure)
        // A failed run leaves the last-sync checkpoint at 0.
        assertEquals(0L, preferences.getLastSyncAt())

        // A new server on a new free port, with the base URL property updated to match.
        sync.start()
        assertTrue(engine.runSyncIfPossible().isSuccess)
        assertTrue(preferences.getLastSyncAt() > 0)
        assertEquals(listOf("At the gate"), sync.pullAsOtherDevice().customMessages.orEmpty().map { it.messageText })
    }

    @Test
    fun tombstonesTravelBothWays() = runBlocking {
        repository.saveCustomMessage("Gate", "At the gate")
        engine.runSyncIfPossible().getOrThrow()
        val gate = repository.getCustomMessagesChangedSince(0).single()
        // The pause gives the deletion a later timestamp than the save.
        Thread.sleep(5)
        repository.deleteCustomMessage(gate.id)
        engine.runSyncIfPossible().getOrThrow()
        assertTrue(sync.pullAsOtherDevice().customMessages.orEmpty().single { it.clientId == gate.clientId }.deleted)

        repository.saveCustomMessage("Door", "At the door")
        engine.runSyncIfPossible().getOrThrow()
        val door = repository.customMessages.first().single()
        // The other device's tombstone for the door row, 1,000 ms newer than the local copy, must
        // remove that row here once pulled.
        val tombstone = PushCustomMessageDto(door.clientId, door.title, door.messageText, door.category, door.tone,
            false, door.createdAt, door.updatedAt + 1_000, true)
        sync.pushFromOtherDevice(tombstone)
        engine.runSyncIfPossible().getOrThrow()
        assertTrue(repository.customMessages.first().isEmpty())
    }
}
