/*
 * Converts a PushFavoriteDto to and from a JSON object with three required keys, using String,
 * Long and Boolean adapters fetched once from Moshi. fromJson fills its locals by key index,
 * throws on an explicit null, skips unknown keys, and reports any absent key after closing the
 * object. toJson writes the keys in the same order.
 */
package com.example.data.sync

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PushFavoriteDtoJsonAdapter(moshi: Moshi) : JsonAdapter<PushFavoriteDto>() {
    /**
     * fromJson's branches 0, 1 and 2 depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("templateId", "updatedAt", "deleted")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "templateId")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "updatedAt")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "deleted")

    override fun toString(): String = "GeneratedJsonAdapter(${"PushFavoriteDto"})"

    override fun fromJson(reader: JsonReader): PushFavoriteDto {
        // These stay null only when their key is absent, because an explicit null throws inside
        // the loop.
        var templateId: String? = null
        var updatedAt: Long? = null
        var deleted: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> templateId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("templateId", "templateId", reader)
                1 -> updatedAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("updatedAt", "updatedAt", reader)
                2 -> deleted = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deleted", "deleted", reader)
                -1 -> {
                    // Skipping both the name and the value keeps the reader aligned on the next
                    // key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"templateId":"a","updatedAt":5} fails here with missingProperty for
        // deleted.
        return PushFavoriteDto(
            templateId = templateId ?: throw Util.missingProperty("templateId", "templateId", reader),
            updatedAt = updatedAt ?: throw Util.missingProperty("updatedAt", "updatedAt", reader),
            deleted = deleted ?: throw Util.missingProperty("deleted", "deleted", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: PushFavoriteDto?) {
        // Writing a null value needs the nullSafe() wrapper instead.
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("templateId")
        stringAdapter.toJson(writer, value_.templateId)
        writer.name("updatedAt")
        longAdapter.toJson(writer, value_.updatedAt)
        writer.name("deleted")
        booleanAdapter.toJson(writer, value_.deleted)
        writer.endObject()
    }
}
