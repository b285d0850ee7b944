package com.example.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The DAO reads only id 1, and REPLACE overwrites it, so this table holds at most one delivery.
 */
@Entity(tableName = "active_delivery")
data class ActiveDeliveryEntity(
    @PrimaryKey val id: Int = 1,
    val customerName: String = "",
    val restaurantName: String = "",
    val estimatedTime: String = "", // E.g. "15 minutes" or "8:15 PM"
    val deliveryAddress: String = "", // E.g. "Apartment 4B, West Side"
    val currentStageIndex: Int = 0,
    val selectedTone: String = "PROFESSIONAL",
    val updatedAt: Long = System.currentTimeMillis(),
    val deleted: Boolean = false
) {
    // Not stored: no screen sets a sender name or order id, so previews get their defaults.
    val customSenderIdentity: String get() = ""
    val orderId: String get() = ""
}
