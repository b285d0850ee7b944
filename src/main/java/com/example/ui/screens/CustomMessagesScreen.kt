/*
 * Lists the driver's saved messages, each with its placeholders filled from the active delivery,
 * and hosts one add/edit dialog for all of them. Four remembered states are shared by the Add
 * button, each card's content and the dialog: the id being edited, the two inputs and the dialog
 * flag. Editing fills them from a card and Add resets them. Save sends them, together with
 * editingId, to saveCustomMessage.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.example.data.local.CustomMessageEntity
import com.example.data.model.MessageTemplate
import com.example.ui.viewmodel.DasherViewModel

/**
 * The driver's own messages, each interpolated from the active delivery, with a dialog to add
 * one (id 0) or edit one (its id).
 */
@Composable
fun CustomMessagesScreen(
    viewModel: DasherViewModel,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val delivery = uiState.activeDelivery
    val messages = uiState.customMessages

    // These use remember, not rememberSaveable, so switching tabs removes this screen from
    // composition and loses an open dialog and its unsaved inputs; an editingId of 0 means a new
    // message.
    val editingId = remember { mutableLongStateOf(0L) }
    val titleInput = remember { mutableStateOf("") }
    val textInput = remember { mutableStateOf("") }
    val showDialog = remember { mutableStateOf(false) }

    Column(modifier = modifier.fillMaxSize()) {
        // Resets every input so a previous edit's id or text cannot carry into a new message.
        Button(
            onClick = {
                editingId.longValue = 0L
                titleInput.value = ""
                textInput.value = ""
                showDialog.value = true
            },
            modifier = Modifier
                .padding(16.dp)
                .testTag("add_custom_btn")
        ) {
            Icon(Icons.Default.Add, contentDescription = null)
            Text("New Message")
        }
        // Shown above the list rather than instead of it; the LazyColumn below simply has no
        // items.
        if (messages.isEmpty()) {
            Text(
                text = "No custom messages yet.",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                modifier = Modifier.padding(horizontal = 24.dp).testTag("custom_empty")
            )
        }
        LazyColumn(contentPadding = PaddingValues(bottom = 16.dp)) {
            items(
                count = messages.size,
                key = ItemKeyLambda({ (it as CustomMessageEntity).id }, messages),
                contentType = ItemContentTypeLambda(NullContentType, messages)
            ) { index ->
                val customMsg = messages[index]
                // Interpolated on every composition from the stored text, so changing the delivery
                // details updates every card while the stored text keeps its placeholders.
                val interpolatedText = MessageTemplate.interpolate(
                    customMsg.messageText,
                    delivery.customerName,
                    delivery.restaurantName,
                    delivery.estimatedTime,
                    delivery.deliveryAddress
                )
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 6.dp)
                        .testTag("custom_card_${customMsg.id}"),
                    shape = RoundedCornerShape(16.dp)
                ) {
                    // The card content receives the shared dialog states, which is how editing a
                    // card opens the dialog below prefilled.
                    CustomTemplateCardContent(
                        viewModel,
                        context,
                        interpolatedText,
                        customMsg,
                        editingId,
                        titleInput,
                        textInput,
                        showDialog
                    )
                }
            }
        }
    }

    if (showDialog.value) {
        // Dismissing or cancelling only hides the dialog; the inputs keep their text until Add
        // resets them or an edit overwrites them. Save trims both inputs, uses category "Custom"
        // and the selected tone's enum name, and is enabled only when both would trim to non-empty
        // text.
        AlertDialog(
            onDismissRequest = { showDialog.value = false },
            title = { Text(if (editingId.longValue == 0L) "New Message" else "Edit Message") },
            text = {
                Column {
                    OutlinedTextField(
                        value = titleInput.value,
                        onValueChange = { titleInput.value = it },
                        label = { Text("Title") },
                        singleLine = true,
                        modifier = Modifier.testTag("custom_title_field")
                    )
                    OutlinedTextField(
                        value = textInput.value,
                        onValueChange = { textInput.value = it },
                        label = { Text("Message ({customer_name}, {restaurant}, …)") },
                        modifier = Modifier.testTag("custom_text_field")
                    )
                }
            },
            confirmButton = {
                Button(
                    onClick = {
                        viewModel.saveCustomMessage(
                            titleInput.value.trim(),
                            textInput.value.trim(),
                            "Custom",
                            uiState.selectedTone.name,
                            editingId.longValue
                        )
                        showDialog.value = false
                    },
                    enabled = titleInput.value.isNotBlank() && textInput.value.isNotBlank(),
                    modifier = Modifier.testTag("custom_save_btn")
                ) {
                    Text("Save")
                }
            },
            dismissButton = {
                TextButton(onClick = { showDialog.value = false }) { Text("Cancel") }
            }
        )
    }
}
