package com.example

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import com.example.data.local.DasherDatabase
import com.example.data.sync.syncDataStore
import kotlinx.coroutines.runBlocking

/** The application context of the current Robolectric test. */
fun appContext(): Context = ApplicationProvider.getApplicationContext()

/**
 * Robolectric keeps static state between tests of one sandbox, so each test starts from an
 * empty database and empty sync preferences.
 */
fun resetAppState() {
    val field = DasherDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
    (field.get(null) as DasherDatabase?)?.close()
    field.set(null, null)
    appContext().deleteDatabase("dasher_companion_db")
    runBlocking { appContext().syncDataStore.edit { it.clear() } }
}

/** What the host does at process start: androidx.startup initializes WorkManager. */
fun startStartupProvider() {
    appContext().contentResolver.acquireContentProviderClient("com.example.androidx-startup")?.close()
}
