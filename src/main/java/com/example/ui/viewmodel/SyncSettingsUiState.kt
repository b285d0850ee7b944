/*
 * Immutable state for the sync settings screen; the defaults serve as the value shown before
 * preferences emit.
 */
package com.example.ui.viewmodel

data class SyncSettingsUiState(
    val syncEnabled: Boolean = false,
    val authToken: String = "",
    val lastSyncAt: Long = 0L,
    val workerUrlConfigured: Boolean = "https://sync-worker.example".isNotBlank(),
    val statusMessage: String? = null,
)
