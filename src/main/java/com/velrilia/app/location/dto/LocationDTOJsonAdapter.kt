/*
 * Converts LocationDTO to and from a JSON object with the keys "coordinate" and "accuracy".
 * Reading matches each key by its index in options and hands the value to the nested coordinate or
 * int adapter. An explicit null is rejected as soon as it is read, and an absent key is rejected
 * after the object closes. Writing emits both keys in a fixed order and refuses a null object.
 */
package com.velrilia.app.location.dto

import com.velrilia.app.base.utils.entity.CoordinateDTO
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class LocationDTOJsonAdapter(moshi:Moshi) : JsonAdapter<LocationDTO>() {
    /**
     * The index in this list is the case number in fromJson: 0 is coordinate and 1 is accuracy.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("coordinate", "accuracy")

    private val coordinateDTOAdapter: JsonAdapter<CoordinateDTO> =
        moshi.adapter(CoordinateDTO::class.java, emptySet(), "coordinate")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "accuracy")

    override fun fromJson(reader: JsonReader): LocationDTO {
        reader.beginObject()
        var coordinate: CoordinateDTO? = null
        var accuracy: Int? = null
        while (reader.hasNext()) {
            // Keys may come in any order, so {"accuracy":5,"coordinate":{...}} fills both fields
            // just as the reverse order would.
            when (reader.selectName(options)) {
                0 -> coordinate = coordinateDTOAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "coordinate", "coordinate", reader
                    )
                1 -> accuracy = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "accuracy", "accuracy", reader
                    )
                -1 -> {
                    // Unknown key: skipName and then skipValue drop the whole pair, so extra
                    // fields are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // These checks only catch keys that never appeared. For example, {"accuracy":12} leaves
        // coordinate null and fails here, naming coordinate. A repeated key keeps its last value.
        if (coordinate == null) {
            throw Util.missingProperty("coordinate", "coordinate", reader)
        }
        if (accuracy == null) {
            throw Util.missingProperty("accuracy", "accuracy", reader)
        }
        return LocationDTO(coordinate = coordinate, accuracy = accuracy)
    }

    override fun toJson(writer: JsonWriter, locationDTO: LocationDTO?) {
        if (locationDTO == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("coordinate")
        coordinateDTOAdapter.toJson(writer, locationDTO.coordinate)
        writer.name("accuracy")
        intAdapter.toJson(writer, locationDTO.accuracy)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 33 is the exact length of GeneratedJsonAdapter(LocationDTO): 21 + 11 + 1
        // characters.
        return buildString(33) {
            append("GeneratedJsonAdapter(")
            append("LocationDTO")
            append(')')
        }
    }
}
