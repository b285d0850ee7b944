/*
 * Edits a preloaded message and saves it as a custom message. DasherApp puts the template's
 * wording into the view model before showing this screen, and the screen reads it back as
 * builderInitialText. The title is seeded from the template's scenario. Either button clears that
 * text in the view model and then calls onDone, so the caller can close the builder.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.example.data.repository.PrepopulatedTemplates
import com.example.ui.viewmodel.DasherViewModel

/**
 * Turns a built-in template into a custom message: the text comes preloaded through
 * builderInitialText, and saving or cancelling clears it and returns.
 */
@Composable
fun BuilderScreen(
    viewModel: DasherViewModel,
    templateId: String,
    onDone: () -> Unit,
    modifier: Modifier = Modifier
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Looked up only for the starting title; an unknown id yields a null template and an empty
    // title.
    val template = PrepopulatedTemplates.allTemplates.firstOrNull { it.id == templateId }
    // Keyed on templateId so a different template resets the title, while typed edits survive
    // recompositions.
    var title by remember(templateId) { mutableStateOf(template?.scenario.orEmpty()) }
    // Reset when the preloaded text arrives from the view model.
    var text by remember(uiState.builderInitialText) { mutableStateOf(uiState.builderInitialText) }

    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp)
    ) {
        Text("Message Builder", fontSize = 20.sp, fontWeight = FontWeight.Black)
        Text(
            "Placeholders such as {customer_name} are filled in from the active delivery.",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 12.sp
        )
        OutlinedTextField(
            value = title,
            onValueChange = { title = it },
            label = { Text("Title") },
            singleLine = true,
            modifier = Modifier.fillMaxWidth().testTag("builder_title_field")
        )
        // minLines 4 gives room for longer wording; the field is not single-line, so line breaks
        // are kept.
        OutlinedTextField(
            value = text,
            onValueChange = { text = it },
            label = { Text("Message") },
            minLines = 4,
            modifier = Modifier.fillMaxWidth().testTag("builder_text_field")
        )
        Row(
            modifier = Modifier.padding(top = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Cancel saves nothing and discards both edited fields.
            OutlinedButton(
                onClick = {
                    viewModel.clearBuilderInitialText()
                    onDone()
                },
                modifier = Modifier.testTag("builder_cancel_btn")
            ) {
                Text("Cancel")
            }
            // Saves the trimmed title and text under the category "Custom" with the selected
            // tone's enum name; no id is passed, unlike the edit dialog in CustomMessagesScreen.
            Button(
                onClick = {
                    viewModel.saveCustomMessage(title.trim(), text.trim(), "Custom", uiState.selectedTone.name)
                    viewModel.clearBuilderInitialText()
                    onDone()
                },
                enabled = title.isNotBlank() && text.isNotBlank(),
                modifier = Modifier.testTag("builder_save_btn")
            ) {
                Text("Save as Custom Message")
            }
        }
    }
}
