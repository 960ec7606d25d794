/*
 * Converts POISizeDTO to and from a JSON object with "width" and "height". fromJson reads keys in
 * any order, skips unknown ones, and rejects a JSON null or a missing key for either field. toJson
 * writes both keys in a fixed order.
 */
package com.velrilia.mobility.app.norretor.poi.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class POISizeDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<POISizeDTO>() {
    /**
     * Index 0 maps to width and 1 to height in fromJson's branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("width", "height")

    /**
     * One Double adapter is shared by width and height.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
        emptySet(), "width")

    override fun fromJson(reader: JsonReader): POISizeDTO {
        reader.beginObject()
        var width: Double? = null
        var height: Double? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // Number JSON values are read as doubles, and an explicit null throws here
                    // instead of becoming a default.
                    width = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "width",
                        reader)
                }
                1 -> {
                    height = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height",
                        "height", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Width is checked first, so an empty object {} is reported as missing "width".
        return POISizeDTO(
            width = width ?: throw Util.missingProperty("width", "width", reader),
            height = height ?: throw Util.missingProperty("height", "height", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: POISizeDTO?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to" +
            " write nullable values.")
        writer.beginObject()
        writer.name("width")
        doubleAdapter.toJson(writer, value_.width)
        writer.name("height")
        doubleAdapter.toJson(writer, value_.height)
        writer.endObject()
    }

    /**
     * 32 is the exact length of "GeneratedJsonAdapter(POISizeDTO)".
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("POISizeDTO").append(')')
    }
}
