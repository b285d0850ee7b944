/*
 * Converts SyncPushBody to and from JSON, requiring the three list fields and leaving
 * activeDelivery optional. Reading checks each list twice: once right after its value is parsed,
 * to catch an explicit JSON null, and again after the object closes, to catch a key that never
 * appeared. The constructor obtains each field's delegate adapter once from the Moshi instance.
 * toJson writes the four keys in options order.
 */
package com.example.data.sync

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SyncPushBodyJsonAdapter(moshi: Moshi) : JsonAdapter<SyncPushBody>() {
    /**
     * These positions, 0 to 3, match the when branches in fromJson; here "activeDelivery" is index
     * 3, not index 4 as in the pull response table.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("customMessages",
            "favoriteTemplates", "messageHistory", "activeDelivery")

    /**
     * The type is declared non-null, but the delegate can still return null for a JSON null, which
     * is why fromJson checks the result.
     */
    private val listOfPushCustomMessageDtoAdapter: JsonAdapter<List<PushCustomMessageDto>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            PushCustomMessageDto::class.java), emptySet(), "customMessages")

    private val listOfPushFavoriteDtoAdapter: JsonAdapter<List<PushFavoriteDto>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            PushFavoriteDto::class.java), emptySet(), "favoriteTemplates")

    private val listOfPushHistoryDtoAdapter: JsonAdapter<List<PushHistoryDto>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            PushHistoryDto::class.java), emptySet(), "messageHistory")

    private val nullablePushActiveDeliveryDtoAdapter: JsonAdapter<PushActiveDeliveryDto?> =
            moshi.adapter(PushActiveDeliveryDto::class.java, emptySet(), "activeDelivery")

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("SyncPushBody").append(')')
    }

    /**
     * The locals are nullable even for the required lists, so that a missing key can be detected
     * after the loop.
     */
    override fun fromJson(reader: JsonReader): SyncPushBody {
        var customMessages: List<PushCustomMessageDto>? = null
        var favoriteTemplates: List<PushFavoriteDto>? = null
        var messageHistory: List<PushHistoryDto>? = null
        var activeDelivery: PushActiveDeliveryDto? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                  reader.skipName()
                  reader.skipValue()
                }
                0 -> {
                    customMessages = listOfPushCustomMessageDtoAdapter.fromJson(reader)
                    // An explicit null such as {"customMessages":null} fails here at once with
                    // unexpectedNull, which names the property and the reader's current position.
                    if (customMessages == null) {
                        throw Util.unexpectedNull("customMessages", "customMessages", reader)
                    }
                }
                1 -> {
                    favoriteTemplates = listOfPushFavoriteDtoAdapter.fromJson(reader)
                    if (favoriteTemplates == null) {
                        throw Util.unexpectedNull("favoriteTemplates", "favoriteTemplates", reader)
                    }
                }
                2 -> {
                    messageHistory = listOfPushHistoryDtoAdapter.fromJson(reader)
                    if (messageHistory == null) {
                        throw Util.unexpectedNull("messageHistory", "messageHistory", reader)
                    }
                }
                // activeDelivery has no check, so both a JSON null and a missing key leave it
                // null.
                3 -> activeDelivery = nullablePushActiveDeliveryDtoAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // A body holding only favoriteTemplates and messageHistory reaches this point with
        // customMessages still null and throws missingProperty. The checks run in declaration
        // order, so the first missing list is the one reported.
        if (customMessages == null) {
            throw Util.missingProperty("customMessages", "customMessages", reader)
        }
        if (favoriteTemplates == null) {
            throw Util.missingProperty("favoriteTemplates", "favoriteTemplates", reader)
        }
        if (messageHistory == null) {
            throw Util.missingProperty("messageHistory", "messageHistory", reader)
        }
        // After the three checks, the compiler treats the lists as non-null, so they can be passed
        // to the non-null constructor parameters.
        return SyncPushBody(
            customMessages = customMessages,
            favoriteTemplates = favoriteTemplates,
            messageHistory = messageHistory,
            activeDelivery = activeDelivery
        )
    }

    /**
     * A null top-level value throws, and the message tells callers to use nullSafe(). A null
     * activeDelivery is passed to its delegate, and the writer's serializeNulls setting decides
     * whether it is kept.
     */
    override fun toJson(writer: JsonWriter, value: SyncPushBody?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("customMessages")
        listOfPushCustomMessageDtoAdapter.toJson(writer, value.customMessages)
        writer.name("favoriteTemplates")
        listOfPushFavoriteDtoAdapter.toJson(writer, value.favoriteTemplates)
        writer.name("messageHistory")
        listOfPushHistoryDtoAdapter.toJson(writer, value.messageHistory)
        writer.name("activeDelivery")
        nullablePushActiveDeliveryDtoAdapter.toJson(writer, value.activeDelivery)
        writer.endObject()
    }
}
