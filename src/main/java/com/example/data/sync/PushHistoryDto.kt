/*
 * A nine-field sync payload whose JSON keys all equal its property names, including the
 * unannotated title, timestamp and deleted fields.
 */
package com.example.data.sync

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PushHistoryDto(
    @Json(name = "clientId") val clientId: String,
    @Json(name = "templateId") val templateId: String,
    val title: String,
    @Json(name = "messageText") val messageText: String,
    @Json(name = "stageName") val stageName: String,
    val timestamp: Long,
    @Json(name = "updatedAt") val updatedAt: Long,
    val deleted: Boolean
)
