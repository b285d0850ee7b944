/*
 * Pull response body decoded by SyncApi.pull; each field is nullable, so an omitted section
 * decodes as null instead of failing.
 */
package com.example.data.sync

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SyncPullResponse(
    @Json(name = "serverTime") val serverTime: Long?,
    @Json(name = "customMessages") val customMessages: List<PushCustomMessageDto>?,
    @Json(name = "favoriteTemplates") val favoriteTemplates: List<PushFavoriteDto>?,
    @Json(name = "messageHistory") val messageHistory: List<PushHistoryDto>?,
    @Json(name = "activeDelivery") val activeDelivery: PushActiveDeliveryDto?,
)
