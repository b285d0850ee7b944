/*
 * Renders one template as a card: a header with the scenario, the title and a favourite toggle,
 * then the generated text, then copy, send and edit buttons. The card does not build the message;
 * it shows the generatedText it is given, and copy and send both forward exactly that string.
 * Favourite state and the recently-used mark come from the caller as flags, and the card only
 * reflects them. Each tagged element's test tag ends in template.id, so several cards in one list
 * can be told apart as long as the ids differ.
 */
package com.example.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.StarBorder
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.model.DeliveryStage
import com.example.data.model.MessageTemplate
import com.example.data.model.Tone

/**
 * Icon-only content for the edit button, sized 18dp to match the copy and send icons; its "Edit"
 * description is the button's only accessible label.
 */
val editMessageIcon: @Composable RowScope.() -> Unit = {
    Icon(Icons.Default.Edit, contentDescription = "Edit", modifier = Modifier.size(18.dp))
}

/**
 * A template of the current stage with its generated text; copy and send hand that text on.
 * isRecentlyAdded marks a template copied or sent lately.
 */
@Composable
fun TemplatePreviewCard(
    template: MessageTemplate,
    tone: Tone,
    stage: DeliveryStage,
    customerName: String,
    generatedText: String,
    isFavorite: Boolean,
    isRecentlyAdded: Boolean,
    onCopy: (String) -> Unit,
    onSend: (String) -> Unit,
    onToggleFavorite: () -> Unit,
    onEdit: () -> Unit
) {
    // For example, a template with id 7 gets the tag "template_card_7", and its buttons get
    // "copy_btn_7" and so on.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 6.dp)
            .testTag("template_card_${template.id}"),
        shape = RoundedCornerShape(16.dp)
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // weight(1f) lets the scenario and title take whatever width the favourite button
                // leaves.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = template.scenario,
                        color = MaterialTheme.colorScheme.onSurface,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold
                    )
                    // For example, title "Running late" with isRecentlyAdded true reads "Running
                    // late • Recently used"; otherwise the title is shown alone.
                    Text(
                        text = if (isRecentlyAdded) "${template.title} • Recently used" else template.title,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = 11.sp,
                        modifier = Modifier.testTag("template_subtitle_${template.id}")
                    )
                }
                IconButton(
                    onClick = onToggleFavorite,
                    modifier = Modifier.testTag("favorite_btn_${template.id}")
                ) {
                    // The icon and the description both switch on isFavorite, so the label names
                    // the action a tap would take; the flag changes only when the caller passes a
                    // new value.
                    Icon(
                        if (isFavorite) Icons.Default.Star else Icons.Default.StarBorder,
                        contentDescription = if (isFavorite) "Remove from favorites" else "Add to favorites",
                        tint = MaterialTheme.colorScheme.primary
                    )
                }
            }
            Text(
                text = generatedText,
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 14.sp,
                modifier = Modifier
                    .padding(vertical = 8.dp)
                    .testTag("template_text_${template.id}")
            )
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The click lambda captures this composition's generatedText; Copy and Send pass
                // the same string and differ only in which callback receives it.
                Button(
                    onClick = { onCopy(generatedText) },
                    modifier = Modifier.testTag("copy_btn_${template.id}")
                ) {
                    // The description is null because the adjacent label already names the action.
                    Icon(Icons.Default.ContentCopy, contentDescription = null, modifier = Modifier.size(18.dp))
                    // The leading space separates the label from the icon instead of a Spacer.
                    Text(" Copy", fontSize = 12.sp)
                }
                OutlinedButton(
                    onClick = { onSend(generatedText) },
                    modifier = Modifier.testTag("send_btn_${template.id}")
                ) {
                    Icon(Icons.AutoMirrored.Filled.Send, contentDescription = null, modifier = Modifier.size(18.dp))
                    Text(" Send", fontSize = 12.sp)
                }
                OutlinedButton(
                    onClick = onEdit,
                    modifier = Modifier.testTag("edit_btn_${template.id}"),
                    content = editMessageIcon
                )
            }
        }
    }
}
