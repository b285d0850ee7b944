package com.example.data.local

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Leaving id at 0 lets Room assign the key on insert; both times default to construction time.
 * deleted marks a row as removed while keeping it in the table.
 */
@Entity(
    tableName = "message_history",
    indices = [
        Index(value = ["clientId"], unique = true)
    ]
)
data class HistoryEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val clientId: String = newClientId(),
    val templateId: String,
    val title: String,
    val messageText: String,
    val stageName: String,
    val timestamp: Long = System.currentTimeMillis(),
    val updatedAt: Long = System.currentTimeMillis(),
    val deleted: Boolean = false
)
