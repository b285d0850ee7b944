package com.example.data.local

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import java.util.UUID

@Entity(
    tableName = "custom_messages",
    indices = [
        Index(value = ["clientId"], unique = true)
    ]
)
/**
 * clientId has no default and must be unique, e.g. from newClientId(). Rows from version 1 carry
 * "cm-<id>" instead.
 */
data class CustomMessageEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val clientId: String,
    val title: String,
    val messageText: String,
    val category: String,
    val tone: String,
    val isFavorite: Boolean = false,
    val createdAt: Long = System.currentTimeMillis(),
    val updatedAt: Long = System.currentTimeMillis(),
    val deleted: Boolean = false
)

@Entity(
    tableName = "message_history",
    indices = [
        Index(value = ["clientId"], unique = true)
    ]
)
/**
 * deleted marks a row as removed while keeping it in the table.
 */
data class HistoryEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val clientId: String,
    val templateId: String, 
    val title: String,
    val messageText: String,
    val stageName: String,
    val timestamp: Long = System.currentTimeMillis(),
    val updatedAt: Long = System.currentTimeMillis(),
    val deleted: Boolean = false
)

/**
 * id defaults to 1, so every row built with the default shares one key.
 */
@Entity(tableName = "active_delivery")
data class ActiveDeliveryEntity(
    @PrimaryKey val id: Int = 1,
    val customerName: String,
    val restaurantName: String,
    val estimatedTime: String,
    val deliveryAddress: String,
    val currentStageIndex: Int,
    val selectedTone: String,
    val updatedAt: Long = System.currentTimeMillis(),
    val deleted: Boolean = false
)

/** Generates a new random UUID string for use as a client id. */
fun newClientId(): String = UUID.randomUUID().toString()
