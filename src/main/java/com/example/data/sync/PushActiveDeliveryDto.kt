/*
 * Carries one active delivery as a JSON object of eight non-null fields; @Json pins the wire key
 * of each one, and deleted, which lacks it, uses its property name as the key.
 */
package com.example.data.sync

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PushActiveDeliveryDto(
    @Json(name = "customerName") val customerName: String,
    @Json(name = "restaurantName") val restaurantName: String,
    @Json(name = "estimatedTime") val estimatedTime: String,
    @Json(name = "deliveryAddress") val deliveryAddress: String,
    @Json(name = "currentStageIndex") val currentStageIndex: Int,
    @Json(name = "selectedTone") val selectedTone: String,
    @Json(name = "updatedAt") val updatedAt: Long,
    val deleted: Boolean,
)
