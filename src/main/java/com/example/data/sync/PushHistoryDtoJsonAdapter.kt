/*
 * Converts a PushHistoryDto to and from a JSON object with eight named fields, using String, Long
 * and Boolean adapters taken from the Moshi passed to the constructor. fromJson accepts the fields
 * in any order, keeps each one in a nullable local, and builds the DTO only after the object
 * closes. toJson always writes all eight fields in a fixed order. Every field is required and
 * non-null in both directions, so a null or missing value fails instead of being defaulted.
 */
package com.example.data.sync

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PushHistoryDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PushHistoryDto>() {
    /**
     * The position of each name here is the index selectName returns in fromJson, so reordering
     * this list means renumbering the when branches to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("clientId",
        "templateId", "title", "messageText", "stageName", "timestamp", "updatedAt",
        "deleted")

    /**
     * One adapter serves all five string fields; the last argument only labels the property in
     * Moshi's error messages.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "clientId")

    /**
     * When the Moshi passed in is SyncMoshi.instance, its factory answers this primitive Long
     * request with CoerceLongJsonAdapter, and the same holds for updatedAt.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "timestamp")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "deleted")

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("PushHistoryDto").append(')') }

    /**
     * A local left null means its name has not appeared yet; that state is checked only after
     * endObject.
     */
    override fun fromJson(reader: JsonReader): PushHistoryDto {
        var clientId: String? = null
        var templateId: String? = null
        var title: String? = null
        var messageText: String? = null
        var stageName: String? = null
        var timestamp: Long? = null
        var updatedAt: Long? = null
        var deleted: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for any name not in options, and a repeated known name simply
            // overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for a known field throws a JsonDataException right away
                // rather than leaving the field unset.
                0 -> clientId = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("clientId", "clientId", reader)
                1 -> templateId = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("templateId", "templateId", reader)
                2 -> title = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("title", "title", reader)
                3 -> messageText = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("messageText", "messageText", reader)
                4 -> stageName = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("stageName", "stageName", reader)
                5 -> timestamp = longAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("timestamp", "timestamp", reader)
                6 -> updatedAt = longAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("updatedAt", "updatedAt", reader)
                7 -> deleted = booleanAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("deleted", "deleted", reader)
            }
        }
        reader.endObject()
        // An absent field fails here, and the first missing one in this order is reported; for
        // example, an object holding only clientId and title fails on templateId.
        return PushHistoryDto(
            clientId = clientId ?: throw Util.missingProperty("clientId", "clientId",
                reader),
            templateId = templateId ?: throw Util.missingProperty("templateId",
                "templateId", reader),
            title = title ?: throw Util.missingProperty("title", "title", reader),
            messageText = messageText ?: throw Util.missingProperty("messageText",
                "messageText", reader),
            stageName = stageName ?: throw Util.missingProperty("stageName",
                "stageName", reader),
            timestamp = timestamp ?: throw Util.missingProperty("timestamp",
                "timestamp", reader),
            updatedAt = updatedAt ?: throw Util.missingProperty("updatedAt",
                "updatedAt", reader),
            deleted = deleted ?: throw Util.missingProperty("deleted", "deleted",
                reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: PushHistoryDto?) {
        // A null value throws here, so writing a nullable DTO requires the nullSafe wrapper that
        // the message names.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Output order is fixed and does not depend on the order the fields had when they were
        // read.
        writer.beginObject()
        writer.name("clientId")
        stringAdapter.toJson(writer, value.clientId)
        writer.name("templateId")
        stringAdapter.toJson(writer, value.templateId)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("messageText")
        stringAdapter.toJson(writer, value.messageText)
        writer.name("stageName")
        stringAdapter.toJson(writer, value.stageName)
        writer.name("timestamp")
        longAdapter.toJson(writer, value.timestamp)
        writer.name("updatedAt")
        longAdapter.toJson(writer, value.updatedAt)
        writer.name("deleted")
        booleanAdapter.toJson(writer, value.deleted)
        writer.endObject()
    }
}
