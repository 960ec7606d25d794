/*
 * Converts JourneyLegDTO to and from a JSON object with ten keys, some required and some optional.
 * id, agencyId, providerId and trip go through nullable adapters and may be null or absent.
 * distanceInMeters, durationInSeconds, transitMode, geometry, from and to must be present and
 * non-null. The endpoints and trip are delegated to the LegOriginDTO, LegDestinationDTO and
 * LegTripDTO adapters, which are resolved from Moshi once at construction. fromJson gathers keys
 * into locals in any order and constructs the leg only after the object closes. toJson writes all
 * ten names in declaration order.
 */
package com.velrilia.mobility.app.norretor.planner.data.api.plan.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

internal class JourneyLegDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<JourneyLegDTO>() {
    /**
     * Indices 0 to 9 follow this list and must stay in step with the when branches in fromJson and
     * with the DTO fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "agencyId", "providerId", "distanceInMeters",
        "durationInSeconds", "transitMode", "geometry", "from", "to", "trip")

    /**
     * This nullable String adapter is shared by id, agencyId and providerId. stringAdapter below
     * is the non-null one used for transitMode and geometry.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "id")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java,
        emptySet(), "distanceInMeters")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
        "durationInSeconds")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "transitMode")

    private val legOriginDTOAdapter: JsonAdapter<LegOriginDTO> =
        moshi.adapter(LegOriginDTO::class.java, emptySet(), "from")

    private val legDestinationDTOAdapter: JsonAdapter<LegDestinationDTO> =
        moshi.adapter(LegDestinationDTO::class.java, emptySet(), "to")

    private val nullableLegTripDTOAdapter: JsonAdapter<LegTripDTO?> =
        moshi.adapter(LegTripDTO::class.java, emptySet(), "trip")

    /**
     * The capacity of 35 is 21 prefix characters, plus 13 for JourneyLegDTO, plus 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("JourneyLegDTO").append(')') }

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): JourneyLegDTO {
        var id: String? = null
        var agencyId: String? = null
        var providerId: String? = null
        // Primitive fields are held as nullable boxes so that an absent key stays null. That null
        // is then reported by missingProperty instead of quietly becoming 0 or 0.0.
        var distanceInMeters: Double? = null
        var durationInSeconds: Long? = null
        var transitMode: String? = null
        var geometry: String? = null
        var from: LegOriginDTO? = null
        var to: LegDestinationDTO? = null
        var trip: LegTripDTO? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Optional fields accept JSON null and overwrite any earlier value for the same
                // key, so a later null clears an earlier id.
                0 -> id = nullableStringAdapter.fromJson(reader)
                1 -> agencyId = nullableStringAdapter.fromJson(reader)
                2 -> providerId = nullableStringAdapter.fromJson(reader)
                3 -> distanceInMeters = doubleAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "distanceInMeters", "distanceInMeters", reader)
                4 -> durationInSeconds = longAdapter.fromJson(reader) ?:
                        throw unexpectedNull("durationInSeconds", "durationInSeconds", reader)
                5 -> transitMode = stringAdapter.fromJson(reader) ?:
                        throw unexpectedNull("transitMode", "transitMode", reader)
                6 -> geometry = stringAdapter.fromJson(reader) ?: throw unexpectedNull("geometry",
                    "geometry", reader)
                7 -> from = legOriginDTOAdapter.fromJson(reader) ?: throw unexpectedNull("from",
                    "from", reader)
                8 -> to = legDestinationDTOAdapter.fromJson(reader) ?: throw unexpectedNull("to",
                    "to", reader)
                // trip may be null or absent, and in either case the leg is built with a null
                // trip.
                9 -> trip = nullableLegTripDTOAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Optional fields are passed through as read. Each required field fails with
        // missingProperty if its key never appeared. For example, a leg that lacks geometry throws
        // even when every other key is valid.
        return JourneyLegDTO(
            id = id,
            agencyId = agencyId,
            providerId = providerId,
            distanceInMeters = distanceInMeters ?: throw missingProperty("distanceInMeters",
                "distanceInMeters", reader),
            durationInSeconds = durationInSeconds ?:
                    throw missingProperty("durationInSeconds", "durationInSeconds", reader),
            transitMode = transitMode ?: throw missingProperty("transitMode", "transitMode", reader),
            geometry = geometry ?: throw missingProperty("geometry", "geometry", reader),
            from = from ?: throw missingProperty("from", "from", reader),
            to = to ?: throw missingProperty("to", "to", reader),
            trip = trip
        )
    }

    override fun toJson(writer: JsonWriter, value_: JourneyLegDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("agencyId")
        nullableStringAdapter.toJson(writer, value_.agencyId)
        writer.name("providerId")
        nullableStringAdapter.toJson(writer, value_.providerId)
        writer.name("distanceInMeters")
        doubleAdapter.toJson(writer, value_.distanceInMeters)
        writer.name("durationInSeconds")
        longAdapter.toJson(writer, value_.durationInSeconds)
        writer.name("transitMode")
        stringAdapter.toJson(writer, value_.transitMode)
        writer.name("geometry")
        stringAdapter.toJson(writer, value_.geometry)
        writer.name("from")
        legOriginDTOAdapter.toJson(writer, value_.from)
        writer.name("to")
        legDestinationDTOAdapter.toJson(writer, value_.to)
        // A null trip is written through the nullable adapter instead of being rejected, and the
        // same holds for the three id strings. Whether those keys then appear in the output
        // depends on the writer's serializeNulls setting.
        writer.name("trip")
        nullableLegTripDTOAdapter.toJson(writer, value_.trip)
        writer.endObject()
    }
}
