/*
 * Converts the earliest/latest time window nested in ArrivalDepartureTimeDTO to and from JSON.
 * Both bounds are required and non-null: a null value fails as soon as it is read, and a missing
 * key fails after the object closes. One Date delegate handles both bounds in both directions.
 */
package com.velrilia.mobility.app.norretor.common.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Date

internal class ArrivalDepartureTimeDTO_FlexibilityDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ArrivalDepartureTimeDTO.FlexibilityDTO>() {
    /**
     * Index 0 is earliest and index 1 is latest, matching the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("earliest", "latest")

    private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(), "earliest")

    override fun fromJson(reader: JsonReader): ArrivalDepartureTimeDTO.FlexibilityDTO {
        var earliest: Date? = null
        var latest: Date? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                                    }
                0 -> earliest = dateAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("earliest", "earliest", reader)
                1 -> latest = dateAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("latest", "latest", reader)
            }
        }
        reader.endObject()
        // The bounds are not compared, so a window whose latest value precedes its earliest
        // decodes exactly as given.
        return ArrivalDepartureTimeDTO.FlexibilityDTO(
            earliest = earliest ?: throw Util.missingProperty("earliest", "earliest", reader),
            latest = latest ?: throw Util.missingProperty("latest", "latest", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ArrivalDepartureTimeDTO.FlexibilityDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes earliest and then latest with the same delegate used for reading, so the output
        // parses back through fromJson.
        writer.beginObject()
        writer.name("earliest")
        dateAdapter.toJson(writer, value_.earliest)
        writer.name("latest")
        dateAdapter.toJson(writer, value_.latest)
        writer.endObject()
    }

    override fun toString(): String = buildString(60) {
            append("GeneratedJsonAdapter(").append("ArrivalDepartureTimeDTO.FlexibilityDTO").append(')')
        }
}
