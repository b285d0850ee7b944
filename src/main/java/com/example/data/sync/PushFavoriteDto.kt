/*
 * A three-field payload whose JSON keys are the same as its property names.
 */
package com.example.data.sync

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PushFavoriteDto(
    @Json(name = "templateId") val templateId: String,
    @Json(name = "updatedAt") val updatedAt: Long,
    val deleted: Boolean
)
