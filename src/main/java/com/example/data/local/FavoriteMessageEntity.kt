/*
 * Room row keyed by templateId, holding a deleted flag and an update time that defaults to now.
 */
package com.example.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "favorite_templates")
data class FavoriteMessageEntity(
    @PrimaryKey val templateId: String,
    val updatedAt: Long = System.currentTimeMillis(),
    val deleted: Boolean = false
)
