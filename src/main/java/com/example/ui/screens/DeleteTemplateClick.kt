/*
 * Wraps deleting one custom message as a click handler object; only the captured message's id
 * reaches the view model.
 */
package com.example.ui.screens

import com.example.data.local.CustomMessageEntity
import com.example.ui.viewmodel.DasherViewModel

/**
 * Soft-deletes the message through the view model.
 */
class DeleteTemplateClick internal constructor(
    private val viewModel: DasherViewModel,
    private val customMsg: CustomMessageEntity,
) : () -> Unit {
    public override operator fun invoke() {
        viewModel.deleteCustomMessage(customMsg.id)
    }
}
