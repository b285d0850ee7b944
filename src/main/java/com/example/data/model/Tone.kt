/*
 * Names four message tones with a label and description; MessageTemplate keys its text variants by
 * them.
 */
package com.example.data.model

enum class Tone(val displayName: String, val description: String) {
    PROFESSIONAL("Professional", "Clean, respectful, and polished"),
    FRIENDLY("Friendly", "Conversational while remaining professional"),
    SHORT("Short & Simple", "Very brief messages for fast reading"),
    WARM("Warm", "Polite with extra care and personality")
}
