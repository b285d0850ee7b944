/*
 * Converts a PushCustomMessageDto to and from a flat JSON object of nine required fields with
 * Moshi. The three delegate adapters are fetched once from the Moshi instance when the adapter is
 * built and are reused on every call. fromJson matches each key by its index in options, rejects
 * an explicit null at once, and skips unknown keys. It reports missing keys only after the whole
 * object is consumed. toJson refuses a null value and writes every field in the same order as
 * options.
 */
package com.example.data.sync

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PushCustomMessageDtoJsonAdapter(moshi: Moshi) : JsonAdapter<PushCustomMessageDto>() {
    /**
     * selectName returns a key's position in this list, so the indices 0 to 8 in fromJson depend
     * on this order, and reordering it would put values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "clientId", "title", "messageText", "category", "tone",
        "isFavorite", "createdAt", "updatedAt", "deleted",
    )
    /**
     * Shared by all five String fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "clientId")
    /**
     * javaPrimitiveType is non-null for Boolean, so the !! cannot throw; isFavorite and deleted
     * share this adapter.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "isFavorite")
    /**
     * Used for both createdAt and updatedAt.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "createdAt")

    override fun toString(): String = "GeneratedJsonAdapter(${"PushCustomMessageDto"})"

    override fun fromJson(reader: JsonReader): PushCustomMessageDto {
        // Null here means the key has not been seen yet, because every branch below throws on an
        // explicit JSON null instead of storing it.
        var clientId: String? = null
        var title: String? = null
        var messageText: String? = null
        var category: String? = null
        var tone: String? = null
        var isFavorite: Boolean? = null
        var createdAt: Long? = null
        var updatedAt: Long? = null
        var deleted: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated key overwrites the earlier value, so the last occurrence wins;
                // "clientId": null throws unexpectedNull rather than waiting for the missing
                // check.
                0 -> clientId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("clientId", "clientId", reader)
                1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                2 -> messageText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("messageText", "messageText", reader)
                3 -> category = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("category", "category", reader)
                4 -> tone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tone", "tone", reader)
                5 -> isFavorite = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isFavorite", "isFavorite", reader)
                6 -> createdAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt", "createdAt", reader)
                7 -> updatedAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("updatedAt", "updatedAt", reader)
                8 -> deleted = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deleted", "deleted", reader)
                -1 -> {
                    // Both the name and its value must be consumed to keep the reader on the next
                    // key, so an extra key such as "extra": 1 is silently dropped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The object is closed before the missing checks run, so a malformed tail fails here
        // first.
        reader.endObject()
        // The checks run in argument order, so input lacking both tone and deleted reports tone.
        return PushCustomMessageDto(
            clientId = clientId ?: throw Util.missingProperty("clientId", "clientId", reader),
            title = title ?: throw Util.missingProperty("title", "title", reader),
            messageText = messageText ?: throw Util.missingProperty("messageText", "messageText", reader),
            category = category ?: throw Util.missingProperty("category", "category", reader),
            tone = tone ?: throw Util.missingProperty("tone", "tone", reader),
            isFavorite = isFavorite ?: throw Util.missingProperty("isFavorite", "isFavorite", reader),
            createdAt = createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader),
            updatedAt = updatedAt ?: throw Util.missingProperty("updatedAt", "updatedAt", reader),
            deleted = deleted ?: throw Util.missingProperty("deleted", "deleted", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: PushCustomMessageDto?) {
        // Only a non-null value can be written; wrap this adapter with nullSafe() to write
        // nullable values.
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("clientId")
        stringAdapter.toJson(writer, value_.clientId)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("messageText")
        stringAdapter.toJson(writer, value_.messageText)
        writer.name("category")
        stringAdapter.toJson(writer, value_.category)
        writer.name("tone")
        stringAdapter.toJson(writer, value_.tone)
        writer.name("isFavorite")
        booleanAdapter.toJson(writer, value_.isFavorite)
        writer.name("createdAt")
        longAdapter.toJson(writer, value_.createdAt)
        writer.name("updatedAt")
        longAdapter.toJson(writer, value_.updatedAt)
        writer.name("deleted")
        booleanAdapter.toJson(writer, value_.deleted)
        writer.endObject()
    }
}
