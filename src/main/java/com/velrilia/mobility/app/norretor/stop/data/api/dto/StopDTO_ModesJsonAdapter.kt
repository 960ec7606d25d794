/*
 * Converts StopDTO.Modes to and from a JSON object with three keys. It uses the same
 * read-then-check pattern as the stop adapter: fromJson collects values first and builds the
 * object after endObject. transitMode and agencyId are required, while providerId may be null or
 * missing. toJson writes the same three keys back in declaration order.
 */
package com.velrilia.mobility.app.norretor.stop.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class StopDTO_ModesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<StopDTO.Modes>() {
    /**
     * Indexes 0 to 2 must match the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("transitMode", "agencyId",
        "providerId")
    /**
     * Used for both required strings, transitMode and agencyId. The null checks on its result are
     * done by the code that calls it.
     */
    private val transitModeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "transitMode")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "providerId")

    /**
     * An explicit null for transitMode or agencyId fails at once with unexpectedNull. A missing
     * one fails with missingProperty only after endObject. Unknown keys are skipped, and a
     * repeated key keeps its last value.
     */
    override fun fromJson(reader: JsonReader): StopDTO.Modes {
        var transitMode: String? = null
        var agencyId: String? = null
        var providerId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> transitMode = transitModeAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("transitMode", "transitMode", reader)
                1 -> agencyId = transitModeAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("agencyId", "agencyId", reader)
                2 -> providerId = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return StopDTO.Modes(
            transitMode = transitMode ?: throw Util.missingProperty("transitMode",
              "transitMode", reader),
            agencyId = agencyId ?: throw Util.missingProperty("agencyId", "agencyId",
              reader),
            providerId = providerId
        )
    }

    /**
     * A null Modes is rejected with NullPointerException. Otherwise all three keys are written in
     * declaration order, with providerId passed to the nullable adapter.
     */
    override fun toJson(writer: JsonWriter, value_: StopDTO.Modes?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("transitMode")
        transitModeAdapter.toJson(writer, value_.transitMode)
        writer.name("agencyId")
        transitModeAdapter.toJson(writer, value_.agencyId)
        writer.name("providerId")
        nullableStringAdapter.toJson(writer, value_.providerId)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 35 is the exact length of the result: 21 characters for the prefix, 13 for
        // StopDTO.Modes and 1 for the parenthesis.
        return buildString(35) {
            append("GeneratedJsonAdapter(").append("StopDTO.Modes").append(')') }
    }
}
