/*
 * Reads and writes a StopDTO as a JSON object, passing each key to a Moshi adapter for that key's
 * type; these adapters are looked up once, in the constructor. fromJson first collects values into
 * local nullable variables. It builds the StopDTO only after endObject, so required fields are
 * checked once the whole object has been read. toJson writes every constructor field in a fixed
 * order. label is not written, because StopDTO computes it from feedId and id. Nested modes
 * entries go through the adapter Moshi supplies for StopDTO.Modes.
 */
package com.velrilia.mobility.app.norretor.stop.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.velrilia.app.base.utils.entity.CoordinateDTO
import com.velrilia.mobility.app.norretor.common.data.api.dto.AlertDTO

/**
 * Json adapter for a [StopDTO] and its nested objects.
 */
@Suppress("unused")
class StopDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<StopDTO>() {
     /**
      * The position of each key fixes the index selectName returns, so each name must keep the
      * same index as its branch in fromJson: id is 0 and alerts is 10.
      */
     private val options: JsonReader.Options = JsonReader.Options.of(
    "id",
    "feedId", "name",
    "code", "description",
    "location", "parkingPlaces", "properties", "modes", "agency", "alerts")
    /**
     * Shared by id, feedId and name. The code that calls it turns a JSON null for any of these
     * into an unexpectedNull error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "id")
    /**
     * Shared by code, description and agency, so a null result for any of these three is kept
     * without error.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "code")
    private val locationAdapter: JsonAdapter<CoordinateDTO> = moshi.adapter(CoordinateDTO::class.java,
      emptySet(), "location")
    /**
     * Int::class.javaObjectType requests the boxed Integer adapter, so parkingPlaces can come back
     * as null instead of a primitive int.
     */
    private val parkingPlacesAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "parkingPlaces")
    /**
     * Types.newParameterizedType builds the List<String> type, so Moshi returns a list adapter
     * that reads each element as a String.
     */
    private val propertiesAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      String::class.java), emptySet(), "properties")
    private val modesAdapter: JsonAdapter<List<StopDTO.Modes>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      StopDTO.Modes::class.java), emptySet(), "modes")
    private val alertsAdapter: JsonAdapter<List<AlertDTO>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      AlertDTO::class.java), emptySet(), "alerts")

    /**
     * Each variable starts as null, which lets a missing key be told apart once the loop ends. A
     * required field seen as JSON null fails at once with unexpectedNull. A required field never
     * seen fails later with missingProperty. If a key appears twice, the later value overwrites
     * the earlier one. For code, description, parkingPlaces, agency and alerts, a missing key and
     * an explicit null both end up as null.
     */
    @Suppress("LongMethod", "ComplexMethod")
    override fun fromJson(reader: JsonReader): StopDTO {
        var id: String? = null
        var feedId: String? = null
        var name: String? = null
        var code: String? = null
        var description: String? = null
        var location: CoordinateDTO? = null
        var parkingPlaces: Int? = null
        var properties: List<String>? = null
        var modes: List<StopDTO.Modes>? = null
        var alerts: List<AlertDTO>? = null
        var agency: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> feedId = stringAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("feedId", "feedId", reader)
                2 -> name = stringAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("name", "name", reader)
                3 -> {
                    code = nullableStringAdapter.fromJson(reader)
                }
                4 -> {
                    description = nullableStringAdapter.fromJson(reader)
                }
                5 -> location = locationAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("location", "location", reader)
                6 -> {
                    parkingPlaces = parkingPlacesAdapter.fromJson(reader)
                }
                7 -> properties = propertiesAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("properties", "properties", reader)
                8 -> modes = modesAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("modes", "modes", reader)
                9 -> agency = nullableStringAdapter.fromJson(reader)
                10 -> alerts = alertsAdapter.fromJson(reader)
                -1 -> {
                    // selectName does not consume a name it cannot match, so skipName and
                    // skipValue are both needed to move past an unknown key and its value. For
                    // example, an extra "zone" object is dropped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required fields are checked here, after endObject. A body without location therefore
        // fails with missingProperty even if every other key was valid.
        return StopDTO(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          feedId = feedId ?: throw Util.missingProperty("feedId", "feedId", reader),
          name = name ?: throw Util.missingProperty("name", "name", reader),
          code = code,
          description = description,
          location = location ?: throw Util.missingProperty("location",
            "location", reader),
          parkingPlaces = parkingPlaces,
          properties = properties ?: throw Util.missingProperty("properties",
            "properties", reader),
          agency = agency,
          modes = modes ?: throw Util.missingProperty("modes", "modes", reader),
          alerts = alerts
        )
    }

    /**
     * A null StopDTO is rejected instead of being written, so callers that need null output must
     * use nullSafe(). Each key name is written first, followed by its adapter's output, and this
     * includes the nullable fields.
     */
    @Suppress("LongMethod")
    override fun toJson(writer: JsonWriter, value_: StopDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("feedId")
        stringAdapter.toJson(writer, value_.feedId)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("code")

        nullableStringAdapter.toJson(writer, value_.code)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("location")
        locationAdapter.toJson(writer, value_.location)
        writer.name("parkingPlaces")
        parkingPlacesAdapter.toJson(writer, value_.parkingPlaces)
        writer.name("properties")
        propertiesAdapter.toJson(writer, value_.properties)
        writer.name("modes")
        modesAdapter.toJson(writer, value_.modes)
        writer.name("agency")
        nullableStringAdapter.toJson(writer, value_.agency)
        writer.name("alerts")
        alertsAdapter.toJson(writer, value_.alerts)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 29 is the exact length of the result: 21 characters for the prefix, 7 for
        // StopDTO and 1 for the closing parenthesis.
        return buildString(29) {
            append("GeneratedJsonAdapter(").append("StopDTO").append(')')
        }
    }
}
