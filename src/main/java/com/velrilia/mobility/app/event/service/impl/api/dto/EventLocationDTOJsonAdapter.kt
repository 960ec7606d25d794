/*
 * Reads and writes EventLocationDTO with Moshi. fromJson collects lat, lng and address into
 * nullable locals by option index and skips unknown names. After the object closes it builds the
 * DTO and throws missingProperty for any absent field. toJson writes the three names in a fixed
 * order.
 */
package com.velrilia.mobility.app.event.service.impl.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

class EventLocationDTOJsonAdapter(moshi: Moshi) : JsonAdapter<EventLocationDTO>() {

    /**
     * Indices 0 to 2 of these names are the when branches in fromJson, so the two orders must
     * match.
     */
    private val options = JsonReader.Options.of(
        "lat",
        "lng",
        "address"
    )

    private val doubleAdapter = moshi.adapter<Double>(
        Double::class.java,
        emptySet(),
        "lat"
    )

    private val stringAdapter = moshi.adapter<String>(
        String::class.java,
        emptySet(),
        "address"
    )

    override fun fromJson(reader: JsonReader): EventLocationDTO {
        var latitude: Double? = null
        var longitude: Double? = null
        var address: String? = null
        reader.beginObject()

        // Each field is required: a null from the delegate throws unexpectedNull, and a repeated
        // name overwrites the earlier value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> latitude = doubleAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "lat",
                    "lat",
                    reader
                )
                1 -> longitude = doubleAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "lng",
                    "lng",
                    reader
                )
                2 -> address = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "address",
                    "address",
                    reader
                )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // No property has a default, so the primary constructor is always used and no mask is
        // kept.
        return EventLocationDTO(
            lat = latitude ?: throw missingProperty("lat", "lat", reader),
            lng = longitude ?: throw missingProperty("lng", "lng", reader),
            address = address ?: throw missingProperty("address", "address", reader)
        )
    }

    /**
     * A null value throws instead of being written; wrap this adapter with nullSafe() to allow
     * writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: EventLocationDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("lat")
        doubleAdapter.toJson(writer, value_.lat)

        writer.name("lng")
        doubleAdapter.toJson(writer, value_.lng)

        writer.name("address")
        stringAdapter.toJson(writer, value_.address)

        writer.endObject()
    }

    /**
     * Capacity 38 equals the length of the result: 21 characters of GeneratedJsonAdapter( plus 16
     * of EventLocationDTO plus 1 for the parenthesis.
     */
    override fun toString() = buildString(capacity = 38) {
        append("GeneratedJsonAdapter(").append("EventLocationDTO").append(')')
    }
}
