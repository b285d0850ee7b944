/*
 * Holds one canned message for a delivery stage, with a text per tone, and turns it into a ready
 * message. getTextForTone chooses the tone's text and passes it to interpolate, which replaces
 * four placeholders with the given trip details or, when a detail is blank, a stock phrase.
 */
package com.example.data.model

data class MessageTemplate(
    val id: String,
    val stage: DeliveryStage,
    val title: String,
    val scenario: String,
    val variants: Map<Tone, String>,
    val isRecommended: Boolean = false,
    val iconName: String = "chat"
) {
    fun getTextForTone(tone: Tone, customerName: String = "", restaurantName: String = "", estimatedTime: String = "", deliveryAddress: String = ""): String {
        // A tone missing from variants falls back to the PROFESSIONAL text, and to an empty string
        // if that is absent too.
        val baseText = variants[tone] ?: variants[Tone.PROFESSIONAL] ?: ""
        return interpolate(baseText, customerName, restaurantName, estimatedTime, deliveryAddress)
    }

    companion object {
        fun interpolate(text: String, customerName: String, restaurantName: String, estimatedTime: String, deliveryAddress: String): String {
            var result = text
            
            // Replace {customer_name}
            if (customerName.isNotBlank()) {
                // A whitespace-only value counts as blank and gets the fallback; other values are
                // trimmed before insertion.
                result = result.replace("{customer_name}", customerName.trim())
            } else {
                // Graceful handling if user has no customer name set
                result = result.replace("Hi {customer_name}!", "Hi!")
                result = result.replace("Hello {customer_name}!", "Hello!")
                result = result.replace("Hi {customer_name},", "Hi,")
                // Runs after the greeting replacements, so "Hi {customer_name}!" has already
                // become "Hi!" and only remaining occurrences read "there".
                result = result.replace("{customer_name}", "there")
            }

            // Replace {restaurant}
            if (restaurantName.isNotBlank()) {
                result = result.replace("{restaurant}", restaurantName.trim())
            } else {
                result = result.replace("{restaurant}", "the restaurant")
            }

            // Replace {estimated_time}
            if (estimatedTime.isNotBlank()) {
                result = result.replace("{estimated_time}", estimatedTime.trim())
            } else {
                result = result.replace("{estimated_time}", "a few minutes")
            }

            // Replace {delivery_address}
            if (deliveryAddress.isNotBlank()) {
                result = result.replace("{delivery_address}", deliveryAddress.trim())
            } else {
                result = result.replace("{delivery_address}", "your drop-off location")
            }

            return result
        }
    }
}
