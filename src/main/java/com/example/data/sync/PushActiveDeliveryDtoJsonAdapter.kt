/*
 * Reads and writes PushActiveDeliveryDto as a JSON object, handing each field's value to an
 * adapter that the supplied Moshi instance resolves for String, Int, Long or Boolean. fromJson
 * collects fields into nullable locals as keys arrive in any order and skips unknown keys. Only
 * after the object closes does it check that all eight were seen and build the DTO. toJson emits
 * the eight keys in one fixed order. The options table and the when branches in fromJson share
 * indexes, so the two must change together.
 */
package com.example.data.sync

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PushActiveDeliveryDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PushActiveDeliveryDto>() {

    /**
     * The position of each name is what selectName returns: 0 for customerName through 7 for
     * deleted, matching the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "customerName",
        "restaurantName",
        "estimatedTime",
        "deliveryAddress",
        "currentStageIndex",
        "selectedTone",
        "updatedAt",
        "deleted"
    )

    /**
     * One String adapter serves all five string fields; the field name passed last only labels
     * failures while Moshi looks up the adapter, so it needs no per-field copy.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "customerName"
    )

    /**
     * The primitive class is requested for Int, Long and Boolean so the lookups match the non-null
     * primitive properties of the DTO.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType!!,
        emptySet(),
        "currentStageIndex"
    )

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType!!,
        emptySet(),
        "updatedAt"
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType!!,
        emptySet(),
        "deleted"
    )

    /**
     * The capacity 43 is the exact length of the result: 21 characters for GeneratedJsonAdapter(,
     * 21 for the type name and one for the closing parenthesis.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("PushActiveDeliveryDto").append(')')
    }

    /**
     * A null local means its key has not arrived yet; a repeated key overwrites the earlier value,
     * so the last occurrence wins.
     */
    override fun fromJson(reader: JsonReader): PushActiveDeliveryDto {
        var customerName: String? = null
        var restaurantName: String? = null
        var estimatedTime: String? = null
        var deliveryAddress: String? = null
        var currentStageIndex: Int? = null
        var selectedTone: String? = null
        var updatedAt: Long? = null
        var deleted: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName consumes the next key and returns its index when it is in options;
            // otherwise it returns -1 and leaves the name unread.
            when (reader.selectName(options)) {
                // An explicit JSON null for a present key fails at once with a JsonDataException
                // naming the field and path, instead of being treated as absent.
                0 -> customerName = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "customerName",
                        "customerName",
                        reader
                    )
                1 -> restaurantName = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "restaurantName",
                        "restaurantName",
                        reader
                    )
                2 -> estimatedTime = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "estimatedTime",
                        "estimatedTime",
                        reader
                    )
                3 -> deliveryAddress = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "deliveryAddress",
                        "deliveryAddress",
                        reader
                    )
                4 -> currentStageIndex = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "currentStageIndex",
                        "currentStageIndex",
                        reader
                    )
                5 -> selectedTone = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "selectedTone",
                        "selectedTone",
                        reader
                    )
                6 -> updatedAt = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "updatedAt",
                        "updatedAt",
                        reader
                    )
                7 -> deleted = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "deleted",
                        "deleted",
                        reader
                    )
                -1 -> {
                    // Both calls are needed: skipName consumes the unmatched key, then skipValue
                    // discards its value however deeply nested, so the loop resumes at the next
                    // key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Required-field checks run only after the whole object is consumed, so key order does not
        // matter; when several keys are absent, the first one in declaration order is reported.
        reader.endObject()
        if (customerName == null) {
            throw Util.missingProperty("customerName", "customerName", reader)
        }
        if (restaurantName == null) {
            throw Util.missingProperty("restaurantName", "restaurantName", reader)
        }
        if (estimatedTime == null) {
            throw Util.missingProperty("estimatedTime", "estimatedTime", reader)
        }
        if (deliveryAddress == null) {
            throw Util.missingProperty("deliveryAddress", "deliveryAddress", reader)
        }
        if (currentStageIndex == null) {
            throw Util.missingProperty("currentStageIndex", "currentStageIndex", reader)
        }
        if (selectedTone == null) {
            throw Util.missingProperty("selectedTone", "selectedTone", reader)
        }
        if (updatedAt == null) {
            throw Util.missingProperty("updatedAt", "updatedAt", reader)
        }
        if (deleted == null) {
            throw Util.missingProperty("deleted", "deleted", reader)
        }
        // The null checks above smart-cast each local, so they pass as non-null constructor
        // arguments.
        return PushActiveDeliveryDto(
            customerName = customerName,
            restaurantName = restaurantName,
            estimatedTime = estimatedTime,
            deliveryAddress = deliveryAddress,
            currentStageIndex = currentStageIndex,
            selectedTone = selectedTone,
            updatedAt = updatedAt,
            deleted = deleted,
        )
    }

    override fun toJson(writer: JsonWriter, value: PushActiveDeliveryDto?) {
        // Only non-null values are accepted here; nullable output comes from wrapping this adapter
        // with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in declaration order whatever order they were read in, each through the
        // same adapter that reads it.
        writer.beginObject()
        writer.name("customerName")
        stringAdapter.toJson(writer, value.customerName)
        writer.name("restaurantName")
        stringAdapter.toJson(writer, value.restaurantName)
        writer.name("estimatedTime")
        stringAdapter.toJson(writer, value.estimatedTime)
        writer.name("deliveryAddress")
        stringAdapter.toJson(writer, value.deliveryAddress)
        writer.name("currentStageIndex")
        intAdapter.toJson(writer, value.currentStageIndex)
        writer.name("selectedTone")
        stringAdapter.toJson(writer, value.selectedTone)
        writer.name("updatedAt")
        longAdapter.toJson(writer, value.updatedAt)
        writer.name("deleted")
        booleanAdapter.toJson(writer, value.deleted)
        writer.endObject()
    }
}
