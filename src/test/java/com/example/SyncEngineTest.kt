package com.example

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.data.repository.DasherRepository
import com.example.data.sync.PushCustomMessageDto
import com.example.data.sync.SyncApi
import com.example.data.sync.SyncEngine
import com.example.data.sync.SyncPreferences
import com.example.data.sync.SyncPullResponse
import com.example.data.sync.SyncPushBody
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import syncstub.SyncServer

/** The sync engine's rules against the stand-in server, on the real DAO and DataStore. */
@RunWith(AndroidJUnit4::class)
class SyncEngineTest {
    private lateinit var server: SyncServer
    private val api = SyncApi()
    private val preferences by lazy { SyncPreferences(appContext()) }
    private val repository by lazy { DasherRepository(dao()) }
    private val engine by lazy { SyncEngine.create(appContext(), repository) }

    private fun startServer() {
        server = SyncServer.start(0)
        System.setProperty("dasher.sync.baseUrl", server.baseUrl())
    }

    @Before
    fun setUp() = runBlocking {
        resetAppState()
        startServer()
        preferences.setSyncEnabled(true)
        preferences.setAuthToken("secret-token")
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("dasher.sync.baseUrl")
    }

    private suspend fun pullAsOtherDevice(): SyncPullResponse =
        api.pull(server.baseUrl(), "other-token", preferences.getUserId(), "device-B", since = 0).getOrThrow()

    @Test
    fun nothingIsSentWhileSyncIsOffAndTheCheckpointWaitsForSuccess() = runBlocking {
        repository.saveCustomMessage("Gate", "At the gate")
        preferences.setSyncEnabled(false)
        assertTrue(engine.runSyncIfPossible().isSuccess)
        assertTrue(pullAsOtherDevice().customMessages.orEmpty().isEmpty())

        preferences.setSyncEnabled(true)
        server.stop()
        assertTrue(engine.runSyncIfPossible().isFailure)
        assertEquals(0L, preferences.getLastSyncAt())

        startServer()
        assertTrue(engine.runSyncIfPossible().isSuccess)
        assertTrue(preferences.getLastSyncAt() > 0)
        assertEquals(listOf("At the gate"), pullAsOtherDevice().customMessages.orEmpty().map { it.messageText })
    }

    @Test
    fun tombstonesTravelBothWays() = runBlocking {
        repository.saveCustomMessage("Gate", "At the gate")
        engine.runSyncIfPossible().getOrThrow()
        val gate = repository.getCustomMessagesChangedSince(0).single()
        Thread.sleep(5)
        repository.deleteCustomMessage(gate.id)
        engine.runSyncIfPossible().getOrThrow()
        assertTrue(pullAsOtherDevice().customMessages.orEmpty().single { it.clientId == gate.clientId }.deleted)

        repository.saveCustomMessage("Door", "At the door")
        engine.runSyncIfPossible().getOrThrow()
        val door = repository.customMessages.first().single()
        val tombstone = PushCustomMessageDto(door.clientId, door.title, door.messageText, door.category, door.tone,
            false, door.createdAt, door.updatedAt + 1_000, true)
        api.push(server.baseUrl(), "other-token", preferences.getUserId(), "device-B",
            SyncPushBody(listOf(tombstone), emptyList(), emptyList(), null)).getOrThrow()
        engine.runSyncIfPossible().getOrThrow()
        assertTrue(repository.customMessages.first().isEmpty())
    }
}
