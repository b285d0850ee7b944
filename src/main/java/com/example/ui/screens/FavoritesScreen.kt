/*
 * Shows the favorited library templates and defines the card that both the Favorites and Messages
 * lists use. FavoritesScreen filters the built-in templates by the view model's favorite ids and
 * hands each one to PersonalisedTemplateCard with its own buttons. The card fills the template's
 * wording for the selected tone from the active delivery. It passes that same text to the buttons,
 * so what is copied is what is shown.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.example.data.local.ActiveDeliveryEntity
import com.example.data.model.MessageTemplate
import com.example.data.model.Tone
import com.example.data.repository.PrepopulatedTemplates
import com.example.ui.viewmodel.DasherViewModel

/**
 * The favorited templates, personalised like the Home list, with copy and unfavorite.
 */
@Composable
fun FavoritesScreen(
    viewModel: DasherViewModel,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val delivery = uiState.activeDelivery
    // Keeps the library's order rather than the order favorites were added, and ignores any stored
    // id that matches no built-in template.
    val favorites = PrepopulatedTemplates.allTemplates.filter { uiState.favoriteTemplateIds.contains(it.id) }

    if (favorites.isEmpty()) {
        Text(
            text = "No favorites yet. Tap the star on a message to keep it here.",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            modifier = modifier.padding(24.dp).testTag("favorites_empty")
        )
        // Returning early skips the list entirely; the caller's modifier goes to the message
        // instead.
        return
    }

    LazyColumn(
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(vertical = 8.dp)
    ) {
        // Copy also passes the template's id; Unfavorite goes through toggleFavorite, and once the
        // id leaves favoriteTemplateIds the filter above drops the card.
        items(favorites, key = { it.id }) { template ->
            PersonalisedTemplateCard(template, uiState.selectedTone, delivery, "favorite_card_${template.id}") { text ->
                Button(
                    onClick = { viewModel.copyToClipboard(context, text, template.title, template.stage.name, template.id) },
                    modifier = Modifier.testTag("favorite_copy_btn_${template.id}")
                ) {
                    Text("Copy")
                }
                OutlinedButton(
                    onClick = { viewModel.toggleFavorite(template.id) },
                    modifier = Modifier.testTag("unfavorite_btn_${template.id}")
                ) {
                    Text("Unfavorite")
                }
            }
        }
    }
}

/**
 * A library template's card: its scenario and group, its text for the tone filled in from the
 * delivery, and the actions, which get that text.
 */
@Composable
internal fun PersonalisedTemplateCard(
    template: MessageTemplate,
    tone: Tone,
    delivery: ActiveDeliveryEntity,
    tag: String,
    actions: @Composable RowScope.(text: String) -> Unit
) {
    // Computed once per composition and shared by the visible text and the actions, so the two
    // never differ.
    val text = template.getTextForTone(
        tone,
        delivery.customerName,
        delivery.restaurantName,
        delivery.estimatedTime,
        delivery.deliveryAddress
    )
    // tag lets each list give its cards their own test tag.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 6.dp)
            .testTag(tag),
        shape = RoundedCornerShape(16.dp)
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            // The scenario is the heading, and the title appears small beneath it as the group
            // that MessagesScreen filters by.
            Text(template.scenario, fontSize = 15.sp, fontWeight = FontWeight.Bold)
            Text(template.title, fontSize = 11.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
            Text(text, fontSize = 14.sp, modifier = Modifier.padding(vertical = 8.dp))
            // The actions lambda is a RowScope extension, so callers' buttons lay out in this row
            // with 8dp spacing.
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                actions(text)
            }
        }
    }
}
