/*
 * Reads and writes ArrivalDepartureTimeDTO as a JSON object through Moshi. Parsing collects up to
 * four keys in any order. It then requires scheduled and status, and leaves flexibility and
 * realtime null when they are absent or explicitly null. Nested flexibility objects go through the
 * FlexibilityDTO adapter that Moshi supplies, and dates go through whatever Date adapter the Moshi
 * instance provides.
 */
package com.velrilia.mobility.app.norretor.common.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import app.model.status.DepartureStatus
import java.util.Date

internal class ArrivalDepartureTimeDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ArrivalDepartureTimeDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("scheduled", "flexibility", "realtime",
            "status")

    /**
     * Both Date delegates come from the same Moshi lookup. They differ only in declared type,
     * which decides whether a null result is accepted.
     */
    private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(), "scheduled")

    private val flexibilityAdapter: JsonAdapter<ArrivalDepartureTimeDTO.FlexibilityDTO> =
            moshi.adapter(ArrivalDepartureTimeDTO.FlexibilityDTO::class.java, emptySet(), "flexibility")

    private val nullableDateAdapter: JsonAdapter<Date?> =
            moshi.adapter(Date::class.java, emptySet(), "realtime")

    private val statusAdapter: JsonAdapter<DepartureStatus> =
            moshi.adapter(DepartureStatus::class.java, emptySet(), "status")

    override fun fromJson(reader: JsonReader): ArrivalDepartureTimeDTO {
        var scheduled: Date? = null
        var flexibility: ArrivalDepartureTimeDTO.FlexibilityDTO? = null
        var realtime: Date? = null
        var status: DepartureStatus? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                                    }
                0 -> scheduled = dateAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("scheduled", "scheduled", reader)
                // There is no null check, so a JSON null and a missing key both leave flexibility
                // null; realtime below behaves the same way.
                1 -> flexibility = flexibilityAdapter.fromJson(reader)
                2 -> realtime = nullableDateAdapter.fromJson(reader)
                3 -> status = statusAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("status", "status", reader)
            }
        }
        reader.endObject()
        // For example, an object holding only "scheduled" and "status" yields flexibility = null
        // and realtime = null. Dropping "status" instead throws a missing-property error.
        return ArrivalDepartureTimeDTO(
            scheduled = scheduled ?: throw Util.missingProperty("scheduled", "scheduled", reader),
            flexibility = flexibility,
            realtime = realtime,
            status = status ?: throw Util.missingProperty("status", "status", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ArrivalDepartureTimeDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are named in the same order as options; for a null flexibility or realtime, the
        // delegate decides what is written as the value.
        writer.beginObject()
        writer.name("scheduled")
        dateAdapter.toJson(writer, value_.scheduled)
        writer.name("flexibility")
        flexibilityAdapter.toJson(writer, value_.flexibility)
        writer.name("realtime")
        nullableDateAdapter.toJson(writer, value_.realtime)
        writer.name("status")
        statusAdapter.toJson(writer, value_.status)
        writer.endObject()
    }

    override fun toString(): String = buildString(45) {
            append("GeneratedJsonAdapter(").append("ArrivalDepartureTimeDTO").append(')')
        }
}
