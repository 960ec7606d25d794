/*
 * Reads and writes the nested ParticipationDTO, whose three properties are all optional. fromJson
 * therefore raises no missing-property or unexpected-null error, and an empty JSON object yields a
 * DTO of nulls. Unknown keys are skipped, and a repeated key keeps its last value.
 */
package com.velrilia.mobility.app.account.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.velrilia.mobility.app.account.data.api.dto.AffiliateProgramParticipationDTO.ParticipationDTO
import java.util.Date

class AffiliateProgramParticipationDTO_ParticipationDTOJsonAdapter(moshi: Moshi) :
        JsonAdapter<ParticipationDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("startDate", "endDate", "email")

    /**
     * Shared by startDate and endDate; the JSON date format is whatever the Date adapter supplied
     * by this Moshi instance uses.
     */
    private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(), "startDate")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "email")

    override fun fromJson(reader: JsonReader): ParticipationDTO {
        reader.beginObject()
        var startDate: Date? = null
        var endDate: Date? = null
        var email: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> startDate = nullableDateAdapter.fromJson(reader)
                1 -> endDate = nullableDateAdapter.fromJson(reader)
                2 -> email = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Absent and explicit-null keys both arrive here as null, so they are indistinguishable
        // afterwards.
        return ParticipationDTO(startDate = startDate, endDate = endDate, email = email)
    }

    override fun toJson(writer: JsonWriter, value_: ParticipationDTO?) {
        // A null DTO throws; wrap this adapter with nullSafe() to allow writing null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("startDate")
        nullableDateAdapter.toJson(writer, value_.startDate)
        writer.name("endDate")
        nullableDateAdapter.toJson(writer, value_.endDate)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value_.email)
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 71 is the exact length: 21 prefix characters, 49 for the dotted class name and
        // 1 for the parenthesis.
        return buildString(71) {
            append("GeneratedJsonAdapter(")
            append("AffiliateProgramParticipationDTO.ParticipationDTO")
            append(')')
        }
    }
}
