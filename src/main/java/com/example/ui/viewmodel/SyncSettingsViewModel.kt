/*
 * Drives the sync settings screen by merging the enabled flag and last-sync time from
 * SyncPreferences with a local status message into one StateFlow. Each action runs in
 * viewModelScope, writes preferences, schedules or cancels SyncWorker, or starts a sync, and then
 * posts a status text.
 */
package com.example.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.local.DasherDatabase
import com.example.data.repository.DasherRepository
import com.example.data.sync.SyncEngine
import com.example.data.sync.SyncPreferences
import com.example.sync.SyncWorker
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class SyncSettingsViewModel(application: Application) : AndroidViewModel(application) {
    private val preferences = SyncPreferences(application)
    private val repository = DasherRepository(
        DasherDatabase.getDatabase(application).dasherDao(),
    )
    private val engine = SyncEngine.create(application, repository)

    /**
     * Null means no message is shown, and clearStatus puts it back to null.
     */
    private val _status = MutableStateFlow<String?>(null)

    /**
     * Re-emits when any of the three flows changes. authToken is always left empty here, so the
     * saved token never comes back into state.
     */
    val uiState: StateFlow<SyncSettingsUiState> = combine(
        preferences.syncEnabled,
        preferences.lastSyncAt,
        _status,
    ) { enabled, lastSync, status ->
        SyncSettingsUiState(
            syncEnabled = enabled,
            authToken = "",
            lastSyncAt = lastSync,
            statusMessage = status,
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), SyncSettingsUiState())

    fun setSyncEnabled(enabled: Boolean) {
        viewModelScope.launch {
            preferences.setSyncEnabled(enabled)
            if (enabled) SyncWorker.schedule(getApplication()) else SyncWorker.cancel(getApplication())
            // Set only after the preference write and the scheduling call return.
            _status.value = if (enabled) "Optional cloud sync enabled" else "Cloud sync disabled"
        }
    }

    fun saveAuthToken(token: String) {
        viewModelScope.launch {
            preferences.setAuthToken(token)
            _status.value = if (token.isBlank()) "Sync token cleared" else "Sync token saved locally"
        }
    }

    fun syncNow() {
        viewModelScope.launch {
            _status.value = "Sync requested…"
            SyncWorker.runOnce(getApplication())
            engine.runSyncIfPossible()
            // Read after both sync calls return, and shown as the raw Long.
            _status.value = "Last sync: ${preferences.getLastSyncAt()}"
        }
    }

    fun clearStatus() {
        _status.value = null
    }
}
