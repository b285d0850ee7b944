/*
 * Wraps opening the custom message dialog for one message as a click handler object that writes
 * the screen's shared dialog state.
 */
package com.example.ui.screens

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import com.example.data.local.CustomMessageEntity

/**
 * Fills the edit dialog's state from the message and opens the dialog.
 */
class EditTemplateClick internal constructor(
    private val customMsg: CustomMessageEntity,
    private val editingId: MutableLongState,
    private val titleInput: MutableState<String>,
    private val textInput: MutableState<String>,
    private val showDialog: MutableState<Boolean>,
) : () -> Unit {
    public override operator fun invoke() {
        // A nonzero id makes the dialog title read "Edit Message" and is passed on to
        // saveCustomMessage when the dialog is saved.
        editingId.longValue = customMsg.id
        titleInput.value = customMsg.title
        // Loads the stored text with its placeholders, not the interpolated card text, so an
        // edited message still personalises.
        textInput.value = customMsg.messageText
        showDialog.value = true
    }
}
