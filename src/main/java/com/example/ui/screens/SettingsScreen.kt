/*
 * Builds the settings screen as one LazyColumn of four items: the static info card, a sync card
 * tied to SyncSettingsViewModel, the static privacy card and a clear-history button tied to
 * DasherViewModel. Sync state flows one way. The view model's uiState is collected into syncState,
 * which the switch and status lines read, and user actions go back as calls on syncViewModel. The
 * typed token lives only in local saveable state until the save button hands it to saveAuthToken.
 * The test tags on the controls are the handles that UI tests use.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.ui.viewmodel.DasherViewModel
import com.example.ui.viewmodel.SyncSettingsViewModel
import java.text.DateFormat
import java.util.Date

/**
 * App info, optional cloud sync (switch, token, "Sync now", status, last sync time), the privacy
 * card and clearing the history.
 */
@Composable
fun SettingsScreen(
    viewModel: DasherViewModel,
    modifier: Modifier = Modifier,
    syncViewModel: SyncSettingsViewModel = viewModel()
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED and picks
    // up the latest value when the screen returns.
    val syncState by syncViewModel.uiState.collectAsStateWithLifecycle()
    // rememberSaveable keeps the draft token across configuration changes and saved-state restore.
    // It always starts as an empty string and is never filled from the view model, so the field
    // never shows a previously saved token.
    var token by rememberSaveable { mutableStateOf("") }

    LazyColumn(
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(vertical = 8.dp)
    ) {
        item(content = appInfoItem)

        item {
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 6.dp)
                    .testTag("sync_card"),
                shape = RoundedCornerShape(16.dp)
            ) {
                Column(modifier = Modifier.padding(16.dp)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // weight(1f) gives the title all the leftover width, which pushes the
                        // switch to the row's end.
                        Text(
                            "Optional cloud sync",
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Bold,
                            modifier = Modifier.weight(1f)
                        )
                        // The switch only displays syncState.syncEnabled and asks the view model
                        // to change it. It moves on screen once the new value comes back through
                        // uiState.
                        Switch(
                            checked = syncState.syncEnabled,
                            onCheckedChange = { syncViewModel.setSyncEnabled(it) },
                            modifier = Modifier.testTag("sync_switch")
                        )
                    }
                    // PasswordVisualTransformation masks only what is drawn. The token value stays
                    // as typed and is what saveAuthToken receives, whether empty or not.
                    // singleLine keeps Enter from putting a newline into it.
                    OutlinedTextField(
                        value = token,
                        onValueChange = { token = it },
                        label = syncTokenLabel,
                        singleLine = true,
                        visualTransformation = PasswordVisualTransformation(),
                        modifier = Modifier.fillMaxWidth().testTag("sync_token_field")
                    )
                    Row(
                        modifier = Modifier.padding(top = 8.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        OutlinedButton(
                            onClick = { syncViewModel.saveAuthToken(token) },
                            modifier = Modifier.testTag("save_token_btn"),
                            content = saveTokenButtonLabel
                        )
                        // syncNow gets no argument, so text typed but not saved through the button
                        // beside it never reaches the sync.
                        Button(
                            onClick = { syncViewModel.syncNow() },
                            modifier = Modifier.testTag("sync_now_btn"),
                            content = syncNowButtonContent
                        )
                    }
                    // The status line is composed only while statusMessage is non-null, so the
                    // card grows and shrinks with it.
                    syncState.statusMessage?.let {
                        Text(it, fontSize = 12.sp, modifier = Modifier.padding(top = 8.dp).testTag("sync_status"))
                    }
                    // A lastSyncAt of 0 or below counts as never synced. Any larger value is read
                    // as epoch milliseconds and formatted in the device locale with a short date
                    // and a medium time.
                    Text(
                        text = if (syncState.lastSyncAt > 0L) {
                            "Last synced: " + DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM).format(Date(syncState.lastSyncAt))
                        } else {
                            "Not synced yet"
                        },
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = 12.sp,
                        modifier = Modifier.testTag("last_sync_time")
                    )
                }
            }
        }

        item(content = privacyItem)

        item {
            // Clearing goes through the main DasherViewModel rather than the sync one, which is
            // why this screen takes both view models.
            OutlinedButton(
                onClick = { viewModel.clearHistory() },
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 8.dp)
                    .testTag("clear_history_btn"),
                content = clearHistoryButtonLabel
            )
        }
    }
}
