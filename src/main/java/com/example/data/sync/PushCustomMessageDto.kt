/*
 * Carries one custom message as a JSON object of nine non-null fields; title, category, tone and
 * deleted have no @Json, so their property names serve as keys.
 */
package com.example.data.sync

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PushCustomMessageDto(
    @Json(name = "clientId") val clientId: String,
    val title: String,
    @Json(name = "messageText") val messageText: String,
    val category: String,
    val tone: String,
    @Json(name = "isFavorite") val isFavorite: Boolean,
    @Json(name = "createdAt") val createdAt: Long,
    @Json(name = "updatedAt") val updatedAt: Long,
    val deleted: Boolean,
)
