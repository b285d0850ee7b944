/*
 * Converts the sync pull reply between JSON and SyncPullResponse with Moshi, and treats all five
 * fields as optional. The constructor builds one delegate adapter per field from the Moshi
 * instance. fromJson walks the object key by key, matches each name against a fixed options table
 * and passes the value to that field's delegate. toJson writes the same keys in table order
 * through the same delegates. Unknown keys are skipped, and a key that never appears leaves its
 * field null.
 */
package com.example.data.sync

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class SyncPullResponseJsonAdapter(moshi: Moshi) : JsonAdapter<SyncPullResponse>() {
    /**
     * Order matters because selectName returns a position in this list and the when branches in
     * fromJson depend on it; for example, "favoriteTemplates" is index 2 and "activeDelivery" is
     * index 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("serverTime", "customMessages",
            "favoriteTemplates", "messageHistory", "activeDelivery")

    /**
     * Uses the boxed Long type so that a JSON null comes back as Kotlin null rather than being
     * read as a primitive.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> =
            moshi.adapter(Long::class.javaObjectType, emptySet(), "serverTime")

    /**
     * Types.newParameterizedType builds the List<PushCustomMessageDto> type at runtime, because a
     * Kotlin class literal cannot carry the element type argument.
     */
    private val nullableListOfPushCustomMessageDtoAdapter: JsonAdapter<List<PushCustomMessageDto>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            PushCustomMessageDto::class.java), emptySet(), "customMessages")

    private val nullableListOfPushFavoriteDtoAdapter: JsonAdapter<List<PushFavoriteDto>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            PushFavoriteDto::class.java), emptySet(), "favoriteTemplates")

    private val nullableListOfPushHistoryDtoAdapter: JsonAdapter<List<PushHistoryDto>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            PushHistoryDto::class.java), emptySet(), "messageHistory")

    private val nullablePushActiveDeliveryDtoAdapter: JsonAdapter<PushActiveDeliveryDto?> =
            moshi.adapter(PushActiveDeliveryDto::class.java, emptySet(), "activeDelivery")

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("SyncPullResponse").append(')')
    }

    /**
     * Every local starts as null, so a missing key yields a null field. A key that repeats is
     * overwritten, so the last value wins. For example, {"serverTime":5,"extra":1} gives
     * serverTime 5 and leaves the other four fields null.
     */
    override fun fromJson(reader: JsonReader): SyncPullResponse {
        var serverTime: Long? = null
        var customMessages: List<PushCustomMessageDto>? = null
        var favoriteTemplates: List<PushFavoriteDto>? = null
        var messageHistory: List<PushHistoryDto>? = null
        var activeDelivery: PushActiveDeliveryDto? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                  // Index -1 means the name is not in options. Both the name and its whole value,
                  // including nested arrays or objects, must be consumed so the reader lands on
                  // the next key.
                  reader.skipName()
                  reader.skipValue()
                }
                0 -> serverTime = nullableLongAdapter.fromJson(reader)
                1 -> customMessages = nullableListOfPushCustomMessageDtoAdapter.fromJson(reader)
                2 -> favoriteTemplates = nullableListOfPushFavoriteDtoAdapter.fromJson(reader)
                3 -> messageHistory = nullableListOfPushHistoryDtoAdapter.fromJson(reader)
                4 -> activeDelivery = nullablePushActiveDeliveryDtoAdapter.fromJson(reader)
            }
        }
        // After the closing brace the values go to the constructor unchecked, since every field
        // accepts null.
        reader.endObject()
        return SyncPullResponse(
            serverTime = serverTime,
            customMessages = customMessages,
            favoriteTemplates = favoriteTemplates,
            messageHistory = messageHistory,
            activeDelivery = activeDelivery
        )
    }

    /**
     * A null top-level value throws, and callers must wrap the adapter with nullSafe() to allow
     * it. Null field values are passed to the writer, whose serializeNulls setting decides whether
     * the key appears with null or is dropped.
     */
    override fun toJson(writer: JsonWriter, value: SyncPullResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as the options table.
        writer.beginObject()
        writer.name("serverTime")
        nullableLongAdapter.toJson(writer, value.serverTime)
        writer.name("customMessages")
        nullableListOfPushCustomMessageDtoAdapter.toJson(writer, value.customMessages)
        writer.name("favoriteTemplates")
        nullableListOfPushFavoriteDtoAdapter.toJson(writer, value.favoriteTemplates)
        writer.name("messageHistory")
        nullableListOfPushHistoryDtoAdapter.toJson(writer, value.messageHistory)
        writer.name("activeDelivery")
        nullablePushActiveDeliveryDtoAdapter.toJson(writer, value.activeDelivery)
        writer.endObject()
    }
}
