/*
 * Reads and writes BookingCreationParamsDTO as a JSON object with six keys, one per property.
 * fromJson collects each key into a nullable local, chosen by its index in options, and builds the
 * DTO only after the object ends, so required values are checked once all keys are read. toJson
 * writes all six names in a fixed order. The nested adapters are resolved once in the constructor
 * and reused by every call.
 */
package com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util

class BookingCreationParamsDTOJsonAdapter(moshi: Moshi) :
    JsonAdapter<BookingCreationParamsDTO>() {
    /**
     * selectName returns the position in this list, and the when branches in fromJson rely on
     * these indices 0 to 5, so the order must not change.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "journeyId", "legId", "passengers", "properties",
        "payment", "note",
    )
    /**
     * Shared by journeyId and legId because both are non-null strings; the String adapter can
     * return null for a JSON null, and fromJson rejects that.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "journeyId",
    )
    private val passengersAdapter: JsonAdapter<List<QuantityDTO>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, QuantityDTO::class.java),
        emptySet(), "passengers",
    )
    /**
     * This has the same Java type as passengersAdapter and differs only in Kotlin nullability, so
     * a JSON null is kept as null here.
     */
    private val propertiesAdapter: JsonAdapter<List<QuantityDTO>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, QuantityDTO::class.java),
        emptySet(), "properties",
    )
    /**
     * Looked up for the sealed base type, so how a payment object is read or written depends on
     * what the Moshi instance has registered for BookingCreationPaymentDTO.
     */
    private val paymentAdapter: JsonAdapter<BookingCreationPaymentDTO?> = moshi.adapter(
        BookingCreationPaymentDTO::class.java,
        emptySet(), "payment",
    )
    private val noteAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "note",
    )

    override fun fromJson(reader: JsonReader): BookingCreationParamsDTO {
        reader.beginObject()
        var journeyId: String? = null
        var legId: String? = null
        var passengers: List<QuantityDTO>? = null
        var properties: List<QuantityDTO>? = null
        var payment: BookingCreationPaymentDTO? = null
        var note: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for a required key throws at once and names the key; for example,
                // {"journeyId": null} fails before later keys are read.
                0 -> journeyId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "journeyId", "journeyId", reader
                )
                1 -> legId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "legId", "legId", reader
                )
                2 -> passengers = passengersAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "passengers", "passengers", reader
                )
                // Optional keys keep a JSON null as null and also stay null when absent.
                3 -> properties = propertiesAdapter.fromJson(reader)
                4 -> payment = paymentAdapter.fromJson(reader)
                5 -> note = noteAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are skipped along with their values, which may be nested
                    // objects or arrays.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A required key missing from the object throws here, so {"journeyId":"a","legId":"b"}
        // fails on passengers.
        return BookingCreationParamsDTO(
            journeyId = journeyId ?: throw Util.missingProperty("journeyId", "journeyId", reader),
            legId = legId ?: throw Util.missingProperty("legId", "legId", reader),
            passengers = passengers ?: throw Util.missingProperty("passengers", "passengers", reader),
            properties = properties,
            payment = payment,
            note = note,
        )
    }

    override fun toJson(writer: JsonWriter, value_: BookingCreationParamsDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("journeyId")
        stringAdapter.toJson(writer, value_.journeyId)
        writer.name("legId")
        stringAdapter.toJson(writer, value_.legId)
        writer.name("passengers")
        passengersAdapter.toJson(writer, value_.passengers)
        // Nullable values are still named; when the value is null, Moshi drops the name unless the
        // writer has serializeNulls turned on.
        writer.name("properties")
        propertiesAdapter.toJson(writer, value_.properties)
        writer.name("payment")
        paymentAdapter.toJson(writer, value_.payment)
        writer.name("note")
        noteAdapter.toJson(writer, value_.note)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(BookingCreationParamsDTO)"
}
