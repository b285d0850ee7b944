/*
 * Wraps one copy action as a function object that can serve as a click handler.
 */
package com.example.ui.screens

import android.content.Context
import com.example.data.local.CustomMessageEntity
import com.example.ui.viewmodel.DasherViewModel

/**
 * Copies the card's interpolated text under the message's title, logged with its category.
 */
class CopyTemplateClick internal constructor(
    private val viewModel: DasherViewModel,
    private val context: Context,
    private val interpolatedText: String,
    private val customMsg: CustomMessageEntity,
) : () -> Unit {
    /**
     * Uses the text captured at construction, so a copy sends what the card showed when this
     * object was built.
     */
    public override operator fun invoke() {
        viewModel.copyToClipboard(context, interpolatedText, customMsg.title, customMsg.category)
    }
}
