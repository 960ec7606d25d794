/*
 * Reads and writes the push payload that carries only a booking id, as a JSON object with one
 * required bookingId string. fromJson walks the object key by key and keeps the last bookingId it
 * sees. It ignores every other key, and only checks for a missing id after the object is closed.
 * toJson writes that one field back. Both directions share one String adapter fetched from the
 * given Moshi at construction.
 */
package com.velrilia.mobility.app.norretor.ondemand.data.push.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class OnDemandEtaUpdatePayloadJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<OnDemandEtaUpdatePayload>() {
    /**
     * selectName returns 0 for bookingId and -1 for any other key, which picks the branch below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("bookingId")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "bookingId",
        )

    override fun fromJson(reader: JsonReader): OnDemandEtaUpdatePayload {
        reader.beginObject()
        var bookingId: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> bookingId =
                    stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "bookingId",
                        "bookingId",
                        reader,
                    )

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return OnDemandEtaUpdatePayload(
            bookingId = bookingId ?: throw missingProperty("bookingId", "bookingId", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: OnDemandEtaUpdatePayload?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("bookingId")
        stringAdapter.toJson(writer, value_.bookingId)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"OnDemandEtaUpdatePayload"})"
}
