/*
 * Request body for pushing local sync data. The three lists are non-null and required, while
 * activeDelivery may be null. The @Json annotations fix the JSON key for each property.
 */
package com.example.data.sync

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SyncPushBody(
    @Json(name = "customMessages") val customMessages: List<PushCustomMessageDto>,
    @Json(name = "favoriteTemplates") val favoriteTemplates: List<PushFavoriteDto>,
    @Json(name = "messageHistory") val messageHistory: List<PushHistoryDto>,
    @Json(name = "activeDelivery") val activeDelivery: PushActiveDeliveryDto?
)
