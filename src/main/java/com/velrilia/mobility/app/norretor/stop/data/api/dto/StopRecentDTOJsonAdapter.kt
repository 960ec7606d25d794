/*
 * Converts StopRecentDTO to and from a JSON object whose only known key, object, holds the stop.
 * Other keys are skipped on read, and writing emits just that one key.
 */
package com.velrilia.mobility.app.norretor.stop.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull
import java.io.IOException

class StopRecentDTOJsonAdapter(moshi: Moshi) : JsonAdapter<StopRecentDTO>() {
    /**
     * With a single name, selectName returns 0 for object and -1 for anything else.
     */
    private val options: Options = Options.of("object")

    private val stopAdapter: JsonAdapter<StopDTO> = moshi.adapter(StopDTO::class.java, setOf(),
            "stop")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): StopRecentDTO {
        var stop: StopDTO? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A later duplicate object key overwrites an earlier one; a JSON null value throws
                // unexpectedNull naming both stop and object.
                0 -> stop = stopAdapter.fromJson(reader)
                        ?: throw unexpectedNull("stop", "object", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An input of {} reaches here with stop still null and fails with missingProperty.
        return StopRecentDTO(stop = stop ?: throw missingProperty("stop", "object", reader))
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: StopRecentDTO?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("object")
        stopAdapter.toJson(writer, value.stop)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(StopRecentDTO)"
}
