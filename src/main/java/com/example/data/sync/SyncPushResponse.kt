/*
 * Reply to a push: an optional ok flag and an optional server time.
 */
package com.example.data.sync

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SyncPushResponse(
    val ok: Boolean?,
    @Json(name = "serverTime") val serverTime: Long?
)
