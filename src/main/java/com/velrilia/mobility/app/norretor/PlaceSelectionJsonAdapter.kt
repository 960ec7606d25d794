/*
 * Converts PlaceSelection to and from a JSON object with the keys id, type, name, lat and lng.
 * fromJson makes one pass over the object. It matches each key against options, decodes the value
 * with one of three shared adapters, and after the loop checks that the three required values
 * arrived. toJson writes all five keys in a fixed order with the same adapters. When reading, keys
 * outside the list are skipped, so extra fields in the input do no harm.
 */
package com.velrilia.mobility.app.norretor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * [JsonAdapter] which serialize and deserialize [PlaceSelection] to JSON.
 */
class PlaceSelectionJsonAdapter(moshi: Moshi) : JsonAdapter<PlaceSelection>() {
    /**
     * The key order fixes the index that selectName returns: 0 id, 1 type, 2 name, 3 lat, 4 lng.
     * The branches in fromJson depend on this order, so reordering the list means renumbering
     * them.
     */
    private val options = JsonReader.Options.of("id", "type", "name", "lat", "lng")

    /**
     * This one String adapter serves both id and name.
     */
    private val stringAdapter = moshi.adapter<String>(
        String::class.java, emptySet(), "id"
    )

    /**
     * PlaceSelection.Type is decoded by whatever adapter Moshi supplies for that type, resolved
     * once here.
     */
    private val typeAdapter = moshi.adapter<PlaceSelection.Type>(
        PlaceSelection.Type::class.java, emptySet(), "type"
    )

    /**
     * It is requested for the boxed Double, so a JSON null for lat or lng decodes to null instead
     * of failing. It is used for both coordinates.
     */
    private val doubleAdapter = moshi.adapter<Double?>(
        Double::class.javaObjectType, emptySet(), "lat"
    )

    override fun fromJson(reader: JsonReader): PlaceSelection {
        reader.beginObject()
        var id: String? = null
        var type: PlaceSelection.Type? = null
        var name: String? = null
        var lat: Double? = null
        var lng: Double? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    // A JSON null for a required key fails at once with the reader's path. A key
                    // that is simply absent is caught after the loop instead. If a key repeats,
                    // the later value overwrites the earlier one.
                    id ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    type = typeAdapter.fromJson(reader)
                    type ?: throw Util.unexpectedNull("type", "type", reader)
                }
                2 -> {
                    name = stringAdapter.fromJson(reader)
                    name ?: throw Util.unexpectedNull("name", "name", reader)
                }
                // lat and lng may be absent or null, and then they stay null in the result.
                3 -> lat = doubleAdapter.fromJson(reader)
                4 -> lng = doubleAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // A key outside options makes selectName return -1. Both its name and its
                    // value must be consumed, or the next hasNext would see the leftover value.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The required checks run in the order id, type, name, so only the first absent one is
        // reported. For example, {"id":"a","name":"b"} fails on type.
        if (id == null) {
            throw Util.missingProperty("id", "id", reader)
        }
        if (type == null) {
            throw Util.missingProperty("type", "type", reader)
        }
        if (name == null) {
            throw Util.missingProperty("name", "name", reader)
        }
        // lat is nullable, no need to check null
        // lng is nullable, no need to check null
        return PlaceSelection(
            id,
            type,
            name,
            lat,
            lng
        )
    }

    override fun toJson(writer: JsonWriter, value: PlaceSelection?) {
        // The whole value is never written as JSON null here, and a null input is rejected before
        // any output is produced.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)

        writer.name("type")
        typeAdapter.toJson(writer, value.type)

        writer.name("name")
        stringAdapter.toJson(writer, value.name)

        writer.name("lat")
        // A null coordinate is still handed to doubleAdapter, whose null-safe form deals with it.
        doubleAdapter.toJson(writer, value.lat)

        writer.name("lng")
        doubleAdapter.toJson(writer, value.lng)

        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 36 is the exact length of the result: a 21-character prefix, 14 for
        // PlaceSelection and 1 for the closing parenthesis.
        return buildString(36) {
            append("GeneratedJsonAdapter(").append("PlaceSelection").append(')')
        }
    }
}
