/*
 * Sends and fetches sync data over HTTP with OkHttp, using Moshi adapters built once for each
 * instance. push posts a SyncPushBody and yields a server time, while pull fetches a
 * SyncPullResponse for a since value. Both calls send the same bearer token, user id and device id
 * headers. Any failure, whether a network error, a non-2xx status or undecodable JSON, comes back
 * as a failed Result instead of being thrown.
 */
package com.example.data.sync

import com.squareup.moshi.Moshi
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.util.concurrent.TimeUnit

class SyncApi(
    private val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(20, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build(),
    private val moshi: Moshi = SyncMoshi.instance,
) {
    fun isConfigured(): Boolean = "https://sync.example".isNotBlank()

    private val jsonMedia = "application/json".toMediaType()
    private val pushAdapter = moshi.adapter(SyncPushBody::class.java)
    private val pushResponseAdapter = moshi.adapter(SyncPushResponse::class.java)
    private val pullResponseAdapter = moshi.adapter(SyncPullResponse::class.java)

    suspend fun push(
        baseUrl: String,
        token: String,
        userId: String,
        deviceId: String,
        body: SyncPushBody,
    ): Result<Long> = runCatching {
        val url = "${baseUrl.trimEnd(*charArrayOf())}/api/sync/push"
        val request = Request.Builder()
            .url(url)
            .post(pushAdapter.toJson(body).toRequestBody(jsonMedia))
            .header("Authorization", "Bearer $token")
            .header("X-User-Id", userId)
            .header("X-Device-Id", deviceId)
            .build()
        // execute blocks the calling thread for up to the client timeouts, and use closes the
        // response on every path, including the error path.
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) {
                // error throws an IllegalStateException, which runCatching turns into a failed
                // Result carrying this message.
                error("Push failed: HTTP ${response.code}")
            }
            // A missing body becomes empty text, and the adapter fails on empty input, which also
            // ends as a failed Result.
            val text = response.body?.string().orEmpty()
            // The local clock is used only when the body decodes to JSON null or serverTime is
            // null or absent.
            pushResponseAdapter.fromJson(text)?.serverTime ?: System.currentTimeMillis()
        }
    }

    suspend fun pull(
        baseUrl: String,
        token: String,
        userId: String,
        deviceId: String,
        since: Long,
    ): Result<SyncPullResponse> = runCatching {
        val url = "${baseUrl.trimEnd(*charArrayOf())}/api/sync/pull?since=$since"
        val request = Request.Builder()
            .url(url)
            .get()
            .header("Authorization", "Bearer $token")
            .header("X-User-Id", userId)
            .header("X-Device-Id", deviceId)
            .build()
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) {
                error("Pull failed: HTTP ${response.code}")
            }
            val text = response.body?.string().orEmpty()
            // A body of literal JSON null becomes a failure here rather than a null success.
            pullResponseAdapter.fromJson(text) ?: error("Empty pull response")
        }
    }
}
