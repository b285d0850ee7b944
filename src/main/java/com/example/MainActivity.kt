/*
 * Builds the local database, the repository on top of it and a view-model factory around that
 * repository. It schedules background sync when sync is enabled, then renders DasherApp inside the
 * app theme with a DasherViewModel made by that factory.
 */
package com.example

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.data.local.DasherDatabase
import com.example.data.repository.DasherRepository
import com.example.data.sync.SyncPreferences
import com.example.sync.SyncWorker
import com.example.ui.DasherApp
import com.example.ui.theme.DasherCompanionTheme
import com.example.ui.viewmodel.DasherViewModel
import com.example.ui.viewmodel.DasherViewModelFactory
import kotlinx.coroutines.launch

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // Initialize local database & repository
        val db = DasherDatabase.getDatabase(applicationContext)
        val repository = DasherRepository(db.dasherDao())
        // viewModel() uses this factory only when no DasherViewModel exists yet; after a
        // configuration change the existing view model is returned instead.
        val viewModelFactory = DasherViewModelFactory(repository)

        // The preference check runs in lifecycleScope, so it is cancelled if the activity is
        // destroyed first.
        lifecycleScope.launch {
            val prefs = SyncPreferences(applicationContext)
            if (prefs.isSyncEnabled()) SyncWorker.schedule(applicationContext)
        }

        setContent {
            DasherCompanionTheme {
                // ViewModel created through our custom factory
                val viewModel: DasherViewModel = viewModel(factory = viewModelFactory)

                DasherApp(
                    viewModel = viewModel,
                    modifier = Modifier.fillMaxSize()
                )
            }
        }
    }
}
