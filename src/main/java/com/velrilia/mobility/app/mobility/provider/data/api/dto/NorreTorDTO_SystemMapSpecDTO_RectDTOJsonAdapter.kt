/*
 * Reads and writes the JSON form of a rectangle given by two corner blocks, "topLeft" and
 * "bottomRight". Each corner goes through one shared BlockDTO adapter obtained from Moshi.
 * fromJson walks the object's keys, keeps the last value seen for each key and skips unknown keys.
 * It fails if either corner is null or absent. toJson always writes both keys in a fixed order.
 */
package com.velrilia.mobility.app.mobility.provider.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class NorreTorDTO_SystemMapSpecDTO_RectDTOJsonAdapter(moshi: Moshi) :
    JsonAdapter<NorreTorDTO.SystemMapSpecDTO.RectDTO>() {

    /**
     * The order of names matters: selectName returns 0 for "topLeft", 1 for "bottomRight" and -1
     * for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("topLeft", "bottomRight")

    private val blockAdapter = moshi.adapter<NorreTorDTO.SystemMapSpecDTO.BlockDTO>(NorreTorDTO.SystemMapSpecDTO.BlockDTO::class.java, emptySet(), "topLeft")

    override fun fromJson(reader: JsonReader): NorreTorDTO.SystemMapSpecDTO.RectDTO {
        var topLeft: NorreTorDTO.SystemMapSpecDTO.BlockDTO? = null
        var bottomRight: NorreTorDTO.SystemMapSpecDTO.BlockDTO? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, so {"topLeft":a,"topLeft":b} keeps b.
            when (reader.selectName(options)) {
                0 -> topLeft = blockAdapter.fromJson(reader) ?: throw Util.unexpectedNull("topLeft", "topLeft", reader)
                1 -> bottomRight = blockAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bottomRight", "bottomRight", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Both corners are checked only after the whole object is consumed, so an empty object {}
        // fails with a missing-property error for topLeft.
        reader.endObject()
        return NorreTorDTO.SystemMapSpecDTO.RectDTO(
            topLeft = topLeft ?: throw Util.missingProperty("topLeft", "topLeft", reader),
            bottomRight = bottomRight ?: throw Util.missingProperty("bottomRight", "bottomRight", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: NorreTorDTO.SystemMapSpecDTO.RectDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("topLeft")
        blockAdapter.toJson(writer, value_.topLeft)
        writer.name("bottomRight")
        blockAdapter.toJson(writer, value_.bottomRight)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(NorreTorDTO.SystemMapSpecDTO.RectDTO)"
}
