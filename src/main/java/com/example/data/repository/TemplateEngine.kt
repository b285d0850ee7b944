/*
 * Builds a template card's message text by handing every argument except stage, companyName and
 * orderId to MessageTemplate.getTextForTone.
 */
package com.example.data.repository

import com.example.data.model.DeliveryStage
import com.example.data.model.MessageTemplate
import com.example.data.model.Tone

/**
 * Builds the text a template card shows and copies: the template's wording for the tone with its
 * placeholders filled by MessageTemplate.interpolate. The built-in templates carry no sender,
 * stage or order placeholders, so companyName, stage and orderId leave the text unchanged.
 */
object TemplateEngine {
    /**
     * Arguments reach getTextForTone in this order; locationAddress fills the slot that other
     * callers give the delivery address, and the blank defaults pass through as empty strings.
     */
    fun generateMessage(
        template: MessageTemplate,
        tone: Tone,
        stage: DeliveryStage,
        customerName: String,
        companyName: String,
        locationAddress: String,
        orderId: String,
        restaurantName: String = "",
        estimatedTime: String = ""
    ): String = template.getTextForTone(tone, customerName, restaurantName, estimatedTime, locationAddress)
}
