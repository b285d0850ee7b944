/*
 * Stores sync settings and identity in one preferences DataStore tied to the Context: an enabled
 * flag, an auth token, device and user ids, and the last sync time. The one-shot getters read the
 * current snapshot with first(), while the two flows emit every later change to observers. The
 * device and user ids are created on first read and then persisted, so later reads return the same
 * values.
 */
package com.example.data.sync

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Declared once at top level so that every SyncPreferences instance shares the single DataStore
 * for this file name.
 */
val Context.syncDataStore: DataStore<Preferences> by preferencesDataStore(name = "dasher_sync_prefs")

/**
 * Persists sync credentials/state in the sync DataStore.
 */
class SyncPreferences(private val context: Context) {

    private object Keys {
        val ENABLED = booleanPreferencesKey("sync_enabled")
        val AUTH_TOKEN = stringPreferencesKey("sync_auth_token")
        val DEVICE_ID = stringPreferencesKey("sync_device_id")
        val USER_ID = stringPreferencesKey("sync_user_id")
        val LAST_SYNC_AT = longPreferencesKey("last_sync_at")
    }

    // An unset flag reads as false, and an unset last sync time reads as 0 in lastSyncAt below.
    val syncEnabled: Flow<Boolean> =
        context.syncDataStore.data.map { prefs -> prefs[Keys.ENABLED] ?: false }

    val lastSyncAt: Flow<Long> =
        context.syncDataStore.data.map { prefs -> prefs[Keys.LAST_SYNC_AT] ?: 0L }

    suspend fun isSyncEnabled(): Boolean = syncEnabled.first()

    suspend fun getAuthToken(): String {
        val prefs = context.syncDataStore.data.first()
        // Returns an empty string when no token has been saved.
        return prefs[Keys.AUTH_TOKEN] ?: ""
    }

    suspend fun getLastSyncAt(): Long {
        val prefs = context.syncDataStore.data.first()
        return prefs[Keys.LAST_SYNC_AT] ?: 0L
    }

    suspend fun getDeviceId(): String {
        val prefs = context.syncDataStore.data.first()
        val existing = prefs[Keys.DEVICE_ID]
        // A stored blank id is treated as absent and replaced with a new one.
        if (!existing.isNullOrBlank()) return existing
        val newId = UUID.randomUUID().toString()
        // The new id is written before it is returned, so later calls get the same value.
        context.syncDataStore.edit { it[Keys.DEVICE_ID] = newId }
        return newId
    }

    /** Returns the stored user id; if none is set, the device id is stored and used as the user id. */
    suspend fun getUserId(): String {
        val prefs = context.syncDataStore.data.first()
        val existing = prefs[Keys.USER_ID]
        if (!existing.isNullOrBlank()) return existing
        // On a fresh store this call may create and save the device id first, so one call writes
        // both keys with the same value.
        val deviceId = getDeviceId()
        context.syncDataStore.edit { it[Keys.USER_ID] = deviceId }
        return deviceId
    }

    suspend fun setSyncEnabled(enabled: Boolean) {
        context.syncDataStore.edit { it[Keys.ENABLED] = enabled }
    }

    suspend fun setAuthToken(token: String) {
        // The token is trimmed before storage, so getAuthToken returns it without surrounding
        // whitespace.
        context.syncDataStore.edit { it[Keys.AUTH_TOKEN] = token.trim() }
    }

    suspend fun setLastSyncAt(millis: Long) {
        context.syncDataStore.edit { it[Keys.LAST_SYNC_AT] = millis }
    }
}
