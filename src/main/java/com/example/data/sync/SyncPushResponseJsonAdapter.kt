/*
 * Reads and writes SyncPushResponse with Moshi, and treats both fields as optional. Unknown keys
 * are skipped, a missing key leaves its field null, and a key that repeats keeps its last value.
 * The constructor creates boxed Boolean and Long delegates once per adapter, so a JSON null passes
 * through as Kotlin null.
 */
package com.example.data.sync

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SyncPushResponseJsonAdapter(moshi: Moshi) : JsonAdapter<SyncPushResponse>() {
    /**
     * "ok" is index 0 and "serverTime" is index 1, matching the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ok", "serverTime")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "ok")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "serverTime")

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("SyncPushResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): SyncPushResponse {
        var ok: Boolean? = null
        var serverTime: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                  reader.skipName()
                  reader.skipValue()
                }
                0 -> ok = nullableBooleanAdapter.fromJson(reader)
                1 -> serverTime = nullableLongAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return SyncPushResponse(
            ok = ok,
            serverTime = serverTime
        )
    }

    /**
     * A null top-level value throws. Null fields are handed to the writer, which keeps or drops
     * them according to its serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: SyncPushResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ok")
        nullableBooleanAdapter.toJson(writer, value.ok)
        writer.name("serverTime")
        nullableLongAdapter.toJson(writer, value.serverTime)
        writer.endObject()
    }
}
