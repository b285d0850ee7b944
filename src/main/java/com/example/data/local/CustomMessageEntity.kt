package com.example.data.local

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * An id of 0 lets Room assign the key on insert. clientId is a second generated key that
 * getCustomMessageByClientId looks up; it must be unique. Rows from version 1 carry "cm-<id>"
 * instead.
 */
@Entity(
    tableName = "custom_messages",
    indices = [
        Index(value = ["clientId"], unique = true)
    ]
)
data class CustomMessageEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val clientId: String = newClientId(),
    val title: String, // Custom label e.g. "Parking Arrival"
    val messageText: String, // Template wording e.g. "I have pulled into the parking spot, grab your food!"
    val category: String = "General", // Grouping e.g. "General", "Arrival", "Custom Prep"
    val tone: String = "PROFESSIONAL",
    val isFavorite: Boolean = false,
    val createdAt: Long = System.currentTimeMillis(),
    val updatedAt: Long = System.currentTimeMillis(),
    val deleted: Boolean = false
)
