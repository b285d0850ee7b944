/*
 * Checks sync through the UI and WorkManager: AppUnderTest resets state and launches MainActivity,
 * StubSyncServer runs a local server and plays a second device of the same user, and openSettings
 * switches sync on with a token. Each test then syncs and compares the server's view, the Custom
 * tab or the periodic work's state with what this device did.
 */
package com.example

import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.example.data.sync.PushCustomMessageDto
import com.example.data.sync.SyncPreferences
import com.example.sync.SyncWorker
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** Jobs 15 and 16: sync from Settings and through WorkManager, against the stand-in server. */
@RunWith(AndroidJUnit4::class)
class SyncTest {
    private val app = AppUnderTest()
    private val rule = app.rule

    @get:Rule
    val chain = app.chain

    @get:Rule
    val sync = StubSyncServer()

    /**
     * A message as the second device would write it, created and updated now; its {customer_name}
     * is later shown filled with this device's saved name.
     */
    private fun pushFromOtherDevice() {
        val now = System.currentTimeMillis()
        sync.pushFromOtherDevice(PushCustomMessageDto("b-1", "From B", "Hi {customer_name}, from my tablet", "Custom", "PROFESSIONAL", false, now, now, false))
    }

    /**
     * Turns sync on and saves a token through Settings, returning only once SyncPreferences
     * reports sync enabled.
     */
    private fun openSettings(token: String) {
        rule.tap("tab_settings")
        rule.tap("sync_switch")
        rule.type("sync_token_field", token)
        rule.tap("save_token_btn")
        rule.waitFor { runBlocking { SyncPreferences(appContext()).isSyncEnabled() } }
    }

    @Test
    fun job15_syncNowPushesChangesAndAppliesTheOtherDevicesRows() {
        rule.saveDetails("Maya", "Thai Basil", "10 minutes", "12 Oak St")
        rule.scrollTo("favorite_btn_going_01")
        rule.tap("favorite_btn_going_01")
        pushFromOtherDevice()

        openSettings("secret-token")
        rule.waitFor { rule.textOf("sync_status") == "Sync token saved locally" }
        rule.tap("sync_now_btn")
        // Success sets both the last-sync label and the status line.
        rule.waitFor { rule.textOf("last_sync_time").startsWith("Last synced:") }
        assertTrue(rule.textOf("sync_status").startsWith("Last sync: "))

        val remote = sync.pullAsOtherDevice()
        assertEquals("Maya", remote.activeDelivery?.customerName)
        // Deleted favorites stay on the server with their flag, so only live ones are compared.
        assertEquals(listOf("going_01"), remote.favoriteTemplates.orEmpty().filter { !it.deleted }.map { it.templateId })

        rule.tap("tab_custom")
        // The pulled row is awaited first in the view model, then on screen with its placeholder
        // filled.
        rule.waitFor { rule.viewModel().uiState.value.customMessages.any { it.clientId == "b-1" } }
        rule.waitFor { rule.onAllNodes(androidx.compose.ui.test.hasText("Hi Maya, from my tablet")).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun job15_blankTokenSendsNothing() {
        rule.saveDetails("Maya", "Thai Basil")
        openSettings("   ")
        // A whitespace-only token counts as clearing it.
        rule.waitFor { rule.textOf("sync_status") == "Sync token cleared" }
        rule.tap("sync_now_btn")
        rule.waitFor { rule.textOf("sync_status").startsWith("Last sync: ") }
        // Sync now still reports a last sync, but the label stays unset and the server holds
        // nothing for this user.
        assertEquals("Not synced yet", rule.textOf("last_sync_time"))
        val remote = sync.pullAsOtherDevice()
        assertEquals(null, remote.activeDelivery)
        assertTrue(remote.customMessages.orEmpty().isEmpty() && remote.favoriteTemplates.orEmpty().isEmpty())
    }

    @Test
    fun job16_syncWorkerRunsTheSameSyncThroughWorkManager() {
        rule.saveDetails("Leo", "Pho House")
        openSettings("secret-token")
        val workManager = WorkManager.getInstance(appContext())
        // State of the single periodic work under the unique name, or null when none exists.
        fun periodicState() = workManager.getWorkInfosForUniqueWork(SyncWorker.UNIQUE_WORK_NAME).get().singleOrNull()?.state
        // Switching sync on schedules the periodic work.
        rule.waitFor { periodicState() == WorkInfo.State.ENQUEUED }

        SyncWorker.runOnce(appContext())
        // The one-off work waits for a network, so the connection is reported on each poll until
        // work tagged with the worker's class name, a tag WorkManager adds itself, has succeeded.
        rule.waitFor {
            reportNetworkConnected()
            workManager.getWorkInfosByTag(SyncWorker::class.java.name).get().any { it.state == WorkInfo.State.SUCCEEDED }
        }
        assertEquals("Leo", sync.pullAsOtherDevice().activeDelivery?.customerName)
        assertTrue(runBlocking { SyncPreferences(appContext()).getLastSyncAt() } > 0)

        // MainActivity schedules the periodic work again at start while sync is enabled.
        SyncWorker.cancel(appContext())
        rule.waitFor { periodicState() == WorkInfo.State.CANCELLED }
        rule.activityRule.scenario.recreate()
        // Any unfinished state shows that the recreated activity enqueued the periodic work again.
        rule.waitFor { periodicState()?.isFinished == false }

        // Switching sync off cancels it.
        rule.tap("tab_settings")
        rule.tap("sync_switch")
        rule.waitFor { periodicState() == WorkInfo.State.CANCELLED }
    }
}
