/*
 * Renders the inside of one saved-message card within an enclosing column: a header row with the
 * entry's title and two icon actions, a tinted, rounded preview of the already interpolated text,
 * and a full-width copy button. The card only reads its inputs. Each click handler is the value
 * returned by a helper call, cached with remember so recomposition reuses it until its keys
 * change. The edit state holders are owned by the caller and passed in, so the edit action works
 * on state that lives outside this card.
 */
package com.example.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.local.CustomMessageEntity
import com.example.ui.viewmodel.DasherViewModel

// Body of a template card: title with edit/delete actions, text preview and copy button.
@Composable
internal fun ColumnScope.CustomTemplateCardContent(
    viewModel: DasherViewModel,
    context: Context,
    interpolatedText: String,
    customMsg: CustomMessageEntity,
    editingId: MutableLongState,
    titleInput: MutableState<String>,
    textInput: MutableState<String>,
    showDialog: MutableState<Boolean>
) {
    // This inner column carries the 16dp padding, so the header, preview and copy button all share
    // the same inset from the card edge.
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Header row: Title + Actions
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With SpaceBetween, the title sits at the start and the action row at the far end.
            // The title has no line limit, so a long title wraps.
            Text(
                text = customMsg.title,
                fontWeight = FontWeight.Bold,
                fontSize = 16.sp,
                color = MaterialTheme.colorScheme.onSurface
            )

            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                IconButton(
                    onClick = remember(customMsg) {
                        // Keyed only on customMsg, the cached handler keeps the editingId,
                        // titleInput, textInput and showDialog holders it was first built with. It
                        // is rebuilt only when a different message entity arrives.
                        EditTemplateClick(
                            customMsg,
                            editingId,
                            titleInput,
                            textInput,
                            showDialog
                        )
                    }
                ) {
                    Icon(Icons.Default.Edit, contentDescription = "Edit")
                }

                // Rebuilt when either the view model or the message changes, so the handler refers
                // to the entry this card currently shows.
                IconButton(
                    onClick = remember(
                        viewModel,
                        customMsg
                    ) { DeleteTemplateClick(viewModel, customMsg) }
                ) {
                    Icon(Icons.Default.Delete, contentDescription = "Delete")
                }
            }
        }

        Spacer(modifier = Modifier.height(6.dp))

        // Content preview
        Surface(
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f),
            shape = RoundedCornerShape(12.dp)
        ) {
            // No substitution happens here; the preview shows exactly the string passed in.
            Text(text = interpolatedText)
        }

        Spacer(modifier = Modifier.height(12.dp))

        // Copy action
        Button(
            onClick = remember(
                viewModel,
                context,
                interpolatedText,
                customMsg
            ) {
                // interpolatedText is a key, so when the preview text changes, a fresh handler is
                // built with the new text instead of keeping an earlier value.
                CopyTemplateClick(
                    viewModel,
                    context,
                    interpolatedText,
                    customMsg
                )
            },
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .testTag("custom_copy_btn_${customMsg.id}"),
            shape = RoundedCornerShape(12.dp)
        ) {
            // The button's test tag appends the message id, so id 7 gives custom_copy_btn_7 and
            // each card's copy button can be found on its own.
            Text("Copy")
        }
    }
}
