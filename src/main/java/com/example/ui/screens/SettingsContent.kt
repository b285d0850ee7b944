/*
 * Holds the fixed pieces of the settings list as composable lambda values rather than functions.
 * These are two card items for a lazy list, their private column bodies, and the labels for the
 * token field and the buttons. Each value's receiver type matches the slot SettingsScreen passes
 * it to: LazyItemScope for item(content = ...), ColumnScope for a Card's content, RowScope for a
 * button's content, and no receiver for a text field label. All text and colours here are static,
 * and every sync value and action comes from the screen that places these pieces.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CloudSync
import androidx.compose.material.icons.filled.Psychology
import androidx.compose.material.icons.filled.Security
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Shared composable content used by the settings screen.
private val appInfoCardContent: @Composable ColumnScope.() -> Unit = {
    Column(
        modifier = Modifier.padding(20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // CenterVertically lines up the centre of the 28.dp icon with the centre of the 20.sp
        // title, whatever their heights.
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The null content description makes the icon decorative, and the title text beside it
            // carries the meaning.
            Icon(Icons.Default.Psychology, null, Modifier.size(28.dp), tint = MaterialTheme.colorScheme.onPrimaryContainer)
            Spacer(Modifier.width(10.dp))
            Text("Dasher Companion", color = MaterialTheme.colorScheme.onPrimaryContainer, fontSize = 20.sp, fontWeight = FontWeight.Black)
        }
        Spacer(Modifier.height(8.dp))
        // An alpha of 0.9 lightens the tagline a little against the title, which uses the same
        // colour.
        Text(
            "Core Philosophy: Don't Make the Dasher Think.\nInstant professional updates for every step of your delivery.",
            color = MaterialTheme.colorScheme.onPrimaryContainer.copy(alpha = 0.9f), fontSize = 13.sp, lineHeight = 18.sp
        )
    }
}

/**
 * The test tag "app_info_card" is how UI tests find this card, so renaming it breaks those
 * lookups. The card's content slot takes a ColumnScope lambda, which is why appInfoCardContent has
 * that receiver.
 */
internal val appInfoItem: @Composable LazyItemScope.() -> Unit = {
    Card(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp).testTag("app_info_card"),
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primaryContainer),
        content = appInfoCardContent
    )
}

/**
 * This has no receiver, unlike the RowScope labels below, so it fits slots typed as a plain
 * composable.
 */
internal val syncTokenLabel: @Composable () -> Unit = {
    Text("Sync token (Bearer secret)")
}

/**
 * This takes RowScope because it fills the content slot of the OutlinedButton that saves the token
 * in SettingsScreen.
 */
internal val saveTokenButtonLabel: @Composable RowScope.() -> Unit = {
    Text("Save token on device")
}

/**
 * This is the content of the filled sync Button. Its icon has a null description, so only the text
 * is announced, and the 6.dp spacer keeps the icon off the label.
 */
internal val syncNowButtonContent: @Composable RowScope.() -> Unit = {
    Icon(Icons.Default.CloudSync, contentDescription = null)
    Spacer(Modifier.width(6.dp))
    Text("Sync now")
}

/**
 * The privacy card's body follows the info card's layout with tighter 16.dp padding. Its text
 * colours are onSurface and onSurfaceVariant because privacyItem puts it on a surface container,
 * not primaryContainer.
 */
private val privacyCardContent: @Composable ColumnScope.() -> Unit = {
    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // No size is given, so the icon takes the Material default of 24.dp, unlike the info
            // card's explicit 28.dp.
            Icon(Icons.Default.Security, null, tint = MaterialTheme.colorScheme.primary)
            Spacer(Modifier.width(8.dp))
            Text("Privacy Guarantee", color = MaterialTheme.colorScheme.onSurface, fontSize = 15.sp, fontWeight = FontWeight.Bold)
        }
        // The bullets below use onSurfaceVariant, a different role from the title's onSurface.
        Spacer(Modifier.height(8.dp))
        // Each bullet is its own line split by "\n". The 20.sp line height against the 12.sp font
        // keeps the bullets apart.
        Text(
            "• No DoorDash login required\n• Never requests passwords or credentials\n• No account automation or API scraping\n• Offline-first toolkit; optional cloud sync uses your token",
            color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp, lineHeight = 20.sp
        )
    }
}

/**
 * UI tests find this card by the test tag "privacy_card". It sits closer to its neighbours than
 * the info card (6.dp vertical padding against 8.dp) and uses surface colours with elevation
 * instead.
 */
internal val privacyItem: @Composable LazyItemScope.() -> Unit = {
    Card(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp).testTag("privacy_card"),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
        content = privacyCardContent
    )
}

/**
 * This takes RowScope because it fills the content slot of the OutlinedButton that clears the
 * history in SettingsScreen.
 */
internal val clearHistoryButtonLabel: @Composable RowScope.() -> Unit = {
    Text("CLEAR HISTORY", fontWeight = FontWeight.Bold)
}
