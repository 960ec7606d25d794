/*
 * Reads and writes PlannedLocationDTO JSON objects, where location is required and non-null and
 * name is optional. Keys may arrive in any order. Unknown keys are skipped, and values are
 * collected in locals before the object is built.
 */
package com.velrilia.mobility.app.norretor.planner.data.api.plan.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull
import com.velrilia.app.base.utils.entity.CoordinateDTO

public class PlannedLocationDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PlannedLocationDTO>() {
    /**
     * Index 0 maps to location and index 1 to name in the when below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("location", "name")

    private val locationAdapter: JsonAdapter<CoordinateDTO> =
        moshi.adapter(CoordinateDTO::class.java, emptySet(), "location")

    private val nameAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "name")

    override fun fromJson(reader: JsonReader): PlannedLocationDTO {
        var location: CoordinateDTO? = null
        var name: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null location throws unexpectedNull here; an absent one throws
                    // missingProperty when the DTO is built.
                    location = locationAdapter.fromJson(reader)
                    if (location == null) {
                        throw unexpectedNull("location", "location", reader)
                    }
                }

                1 -> name = nameAdapter.fromJson(reader)
                -1 -> {
                    // On -1 nothing was consumed, so both the name and its value are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PlannedLocationDTO(
            location = location ?: throw missingProperty("location", "location", reader),
            name = name,
        )
    }

    override fun toJson(writer: JsonWriter, value_: PlannedLocationDTO?) {
        // Null input is refused; wrap with nullSafe() to allow it.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("location")
        locationAdapter.toJson(writer, value_.location)
        writer.name("name")
        nameAdapter.toJson(writer, value_.name)
        writer.endObject()
    }

    /**
     * 40 is the exact length: 21 for the prefix, 18 for PlannedLocationDTO and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("PlannedLocationDTO").append(')')
    }
}
