package com.example.data.sync

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

/**
 * Lenient [Long] adapter: accepts JSON numbers or strings, either one optionally with a decimal part.
 * Nulls, unparseable strings and other tokens yield 0.
 */
class CoerceLongJsonAdapter : JsonAdapter<Long>() {
    /**
     * Accepts JSON numbers, numeric strings and null, and maps anything else to 0 rather than
     * failing the whole payload.
     */
    override fun fromJson(reader: JsonReader): Long {
        return when (reader.peek()) {
            // A fractional or out-of-range number goes through Double, dropping the decimal part
            // and clamping to the Long range.
            JsonReader.Token.NUMBER -> reader.nextString().let { it.toLongOrNull() ?: it.toDouble().toLong() }
            // Drops the decimal part, so "12.9" gives 12 and "-3.7" gives -3, while ".5" or "abc"
            // give 0.
            JsonReader.Token.STRING ->
                reader.nextString().substringBefore('.').toLongOrNull() ?: 0L
            JsonReader.Token.NULL -> {
                // The null token must be consumed so the reader moves past it.
                reader.nextNull<Unit>()
                0L
            }
            else -> {
                // Skips whole objects and arrays, and booleans, keeping the reader aligned.
                reader.skipValue()
                0L
            }
        }
    }

    override fun toJson(writer: JsonWriter, value: Long?) {
        if (value == null) {
            writer.nullValue()
        } else {
            writer.value(value)
        }
    }
}
