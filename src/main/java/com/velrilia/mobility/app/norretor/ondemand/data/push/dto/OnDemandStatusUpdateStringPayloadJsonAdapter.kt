/*
 * Turns a status push JSON object into the raw string payload and back. The keys bookingId and
 * status are required non-null strings, cancellationCause may be null or absent, and unknown keys
 * are skipped. Reading fills three locals while walking the object and builds the payload only
 * after endObject, so a missing required key is reported once the whole object is consumed.
 */
package com.velrilia.mobility.app.norretor.ondemand.data.push.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

internal class OnDemandStatusUpdateStringPayloadJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<OnDemandStatusUpdateStringPayload>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("bookingId", "status", "cancellationCause")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "bookingId",
        )

    /**
     * Resolves to the same String lookup as stringAdapter; the difference is that its null result
     * is stored as is rather than rejected.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "cancellationCause",
        )

    override fun fromJson(reader: JsonReader): OnDemandStatusUpdateStringPayload {
        reader.beginObject()
        var bookingId: String? = null
        var status: String? = null
        var cancellationCause: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> bookingId =
                    stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "bookingId",
                        "bookingId",
                        reader,
                    )

                // A later duplicate key overwrites an earlier one, so an object with two status
                // keys keeps the second value.
                1 -> status =
                    stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "status",
                        "status",
                        reader,
                    )

                // There is no null check here, so {"cancellationCause": null} and an absent key
                // both leave the cause null.
                2 -> cancellationCause = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return OnDemandStatusUpdateStringPayload(
            bookingId = bookingId ?: throw missingProperty("bookingId", "bookingId", reader),
            status = status ?: throw missingProperty("status", "status", reader),
            cancellationCause = cancellationCause,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: OnDemandStatusUpdateStringPayload?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("bookingId")
        stringAdapter.toJson(writer, value_.bookingId)
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        // With a null cause this writes JSON null, which a writer without serializeNulls drops
        // together with the name.
        writer.name("cancellationCause")
        nullableStringAdapter.toJson(writer, value_.cancellationCause)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"OnDemandStatusUpdateStringPayload"})"
}
