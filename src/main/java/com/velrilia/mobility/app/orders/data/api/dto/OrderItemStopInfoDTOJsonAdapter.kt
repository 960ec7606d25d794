/*
 * Reads and writes OrderItemStopInfoDTO with Moshi. Origin and destination are both OrderStopDTO
 * objects, decoded by one shared adapter. fromJson collects the two values while skipping unknown
 * keys and then requires both, and toJson writes origin before destination.
 */
package com.velrilia.mobility.app.orders.data.api.dto

import com.squareup.moshi.JsonReader
import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

internal class OrderItemStopInfoDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<OrderItemStopInfoDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("origin", "destination")

    /**
     * Despite its name, this adapter also handles destination, since both fields share the
     * OrderStopDTO type.
     */
    private val originAdapter: JsonAdapter<OrderStopDTO> =
        moshi.adapter(OrderStopDTO::class.java, emptySet(), "origin")

    override fun fromJson(reader: JsonReader): OrderItemStopInfoDTO {
        var origin: OrderStopDTO? = null
        var destination: OrderStopDTO? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null stop value is rejected at once with unexpectedNull, rather than waiting
                // for the check after the end of the object.
                0 -> origin = originAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("origin", "origin", reader)
                1 -> destination = originAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("destination", "destination", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A stop missing from the JSON fails after endObject; for instance, an object holding only
        // "origin" throws missingProperty for destination.
        return OrderItemStopInfoDTO(origin = origin ?: throw Util.missingProperty("origin", "origin",
                reader), destination = destination ?: throw
        Util.missingProperty("destination", "destination", reader))
    }

    override fun toJson(writer: JsonWriter, value: OrderItemStopInfoDTO?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("origin")
        originAdapter.toJson(writer, value.origin)
        writer.name("destination")
        originAdapter.toJson(writer, value.destination)
        writer.endObject()
    }

    /**
     * 42 = 21 prefix characters + 20 for the class name + 1 closing parenthesis.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("OrderItemStopInfoDTO").append(')')
    }
}
