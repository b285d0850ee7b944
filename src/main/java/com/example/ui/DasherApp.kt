/*
 * Handles the app's top-level navigation with two saveable values: the selected tab route and the
 * id of the template being edited. Together they decide what the scaffold body shows. A non-null
 * builder id takes over the body and unhighlights every tab, and tapping any tab clears it. The
 * view model's state drives the copy snackbar. Home's builder request first preloads the
 * template's wording into the view model, then sets the id that shows BuilderScreen, which reads
 * that wording back.
 */
package com.example.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Chat
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.example.data.model.Tone
import com.example.data.repository.PrepopulatedTemplates
import com.example.ui.screens.BuilderScreen
import com.example.ui.screens.CustomMessagesScreen
import com.example.ui.screens.FavoritesScreen
import com.example.ui.screens.HomeScreen
import com.example.ui.screens.MessagesScreen
import com.example.ui.screens.SettingsScreen
import com.example.ui.viewmodel.DasherViewModel

/**
 * The order here is the order of the bottom bar items, and the body looks tabs up in this list by
 * route.
 */
private val tabs = listOf(MainTab.Home, MainTab.Favorites, MainTab.Custom, MainTab.Messages, MainTab.Settings)

private fun iconFor(tab: MainTab): ImageVector = when (tab) {
    MainTab.Home -> Icons.Default.Home
    MainTab.Favorites -> Icons.Default.Star
    MainTab.Custom -> Icons.Default.Edit
    MainTab.Messages -> Icons.AutoMirrored.Filled.Chat
    MainTab.Settings -> Icons.Default.Settings
}

/**
 * The app's frame: the selected tab's screen above a bottom bar of the five tabs, the builder
 * while a template is being edited, and a snackbar for the "copied" notice.
 */
@Composable
fun DasherApp(
    viewModel: DasherViewModel,
    modifier: Modifier = Modifier
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Both values are saveable, so the tab and any open builder survive recreation; selectedRoute
    // only ever receives a route taken from tabs, which the lookup in the body relies on.
    var selectedRoute by rememberSaveable { mutableStateOf(MainTab.Home.route) }
    var builderTemplateId by rememberSaveable { mutableStateOf<String?>(null) }
    val snackbarHostState = remember { SnackbarHostState() }

    // Each copied message is announced once; clearing it lets the same text be announced again.
    val copied = uiState.lastCopiedMessage
    // The effect restarts whenever the copied value changes, cancelling a snackbar still on
    // screen, and does nothing for null; showSnackbar suspends until the snackbar goes, so the
    // notice is cleared only afterwards.
    LaunchedEffect(copied) {
        if (copied != null) {
            snackbarHostState.showSnackbar("Message copied to clipboard")
            viewModel.clearCopiedNotice()
        }
    }

    Scaffold(
        modifier = modifier,
        snackbarHost = {
            SnackbarHost(snackbarHostState) { data -> Snackbar(data) }
        },
        bottomBar = {
            NavigationBar {
                // Clicking a tab always leaves the builder without saving, even when that tab is
                // already the selected one.
                tabs.forEach { tab ->
                    NavigationBarItem(
                        selected = builderTemplateId == null && tab.route == selectedRoute,
                        onClick = {
                            builderTemplateId = null
                            selectedRoute = tab.route
                        },
                        icon = { Icon(iconFor(tab), contentDescription = null) },
                        label = { Text(tab.label) },
                        modifier = Modifier.testTag("tab_${tab.route}")
                    )
                }
            }
        }
    ) { padding ->
        Box(modifier = Modifier.padding(padding)) {
            // Copied to a local so the smart cast to String holds for the builder call.
            val editingId = builderTemplateId
            if (editingId != null) {
                BuilderScreen(
                    viewModel = viewModel,
                    templateId = editingId,
                    onDone = { builderTemplateId = null }
                )
            } else {
                // first cannot fail because selectedRoute is always one of these routes.
                when (tabs.first { it.route == selectedRoute }) {
                    MainTab.Home -> HomeScreen(
                        viewModel = viewModel,
                        onNavigateToBuilder = { templateId ->
                            // The builder starts from the template's wording for the selected tone,
                            // placeholders kept, so the saved message stays personalised.
                            PrepopulatedTemplates.allTemplates.firstOrNull { it.id == templateId }?.let {
                                // Falls back to the professional wording when the selected tone
                                // has no variant, and to an empty string when neither exists; if
                                // no template has the id, nothing is preloaded but the builder
                                // still opens.
                                viewModel.openBuilderWithText(
                                    it.variants[uiState.selectedTone] ?: it.variants[Tone.PROFESSIONAL].orEmpty()
                                )
                            }
                            builderTemplateId = templateId
                        }
                    )
                    MainTab.Favorites -> FavoritesScreen(viewModel)
                    MainTab.Custom -> CustomMessagesScreen(viewModel)
                    MainTab.Messages -> MessagesScreen(viewModel)
                    MainTab.Settings -> SettingsScreen(viewModel)
                }
            }
        }
    }
}
