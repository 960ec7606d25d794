/*
 * Turns BookingResolveParamsDTO into a JSON object with the keys journeyId, legId, passengers and
 * properties, and reads it back. journeyId, legId and passengers must be present and non-null, and
 * each is rejected with a message naming it. properties may be missing or null, and both cases
 * leave it null. The two list adapters resolve the same List<QuantityDTO> type but differ in
 * declared nullability. QuantityDTO elements go through whatever adapter Moshi supplies for that
 * class.
 */
package com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class BookingResolveParamsDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BookingResolveParamsDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("journeyId", "legId",
      "passengers", "properties")

  /**
   * This adapter's results may be null, so the journeyId and legId branches test each value before
   * storing it.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
       emptySet(), "journeyId")

  private val passengersAdapter: JsonAdapter<List<QuantityDTO>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, QuantityDTO::class.java),
       emptySet(), "passengers")

  private val propertiesAdapter: JsonAdapter<List<QuantityDTO>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, QuantityDTO::class.java),
       emptySet(), "properties")

  /**
   * Capacity 45 equals the built length: a 21-character prefix, 23 for the class name and 1 for
   * the parenthesis.
   */
  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("BookingResolveParamsDTO").append(')')}

  override fun fromJson(reader: JsonReader): BookingResolveParamsDTO {
    var journeyId: String? = null
    var legId: String? = null
    var passengers: List<QuantityDTO>? = null
    var properties: List<QuantityDTO>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Branch numbers are positions in options: 0 journeyId, 1 legId, 2 passengers, 3 properties.
      // Reordering the options list means renumbering these branches.
      when (reader.selectName(options)) {
        0 -> {
          journeyId = stringAdapter.fromJson(reader)
          if (journeyId == null) {
            throw Util.unexpectedNull("journeyId", "journeyId", reader)
          }
        }
        1 -> {
          legId = stringAdapter.fromJson(reader)
          if (legId == null) {
            throw Util.unexpectedNull("legId", "legId", reader)
          }
        }
        2 -> {
          passengers = passengersAdapter.fromJson(reader)
          // For example, {"passengers":null} fails here, before the missing-key checks that run
          // after endObject.
          if (passengers == null) {
            throw Util.unexpectedNull("passengers", "passengers", reader)
          }
        }
        // No null check here: a JSON null and an absent key both leave properties null.
        3 -> properties = propertiesAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // selectName does not consume an unknown name, so it is skipped together with its value.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The elvis throws run in argument order, so when several keys are missing, the first of
    // journeyId, legId and passengers is the one reported.
    return BookingResolveParamsDTO(
      journeyId = journeyId ?: throw Util.missingProperty("journeyId", "journeyId", reader),
      legId = legId ?: throw Util.missingProperty("legId", "legId", reader),
      passengers = passengers ?: throw Util.missingProperty("passengers", "passengers", reader),
      properties = properties,
    )
  }

  override fun toJson(writer: JsonWriter, value_: BookingResolveParamsDTO?) {
    // A null object is rejected outright, and callers needing nullable values must use nullSafe.
    if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("journeyId")
    stringAdapter.toJson(writer, value_.journeyId)
    writer.name("legId")
    stringAdapter.toJson(writer, value_.legId)
    writer.name("passengers")
    passengersAdapter.toJson(writer, value_.passengers)
    // A null properties value is passed to the writer under its name, and the writer's
    // serializeNulls setting decides whether it is emitted.
    writer.name("properties")
    propertiesAdapter.toJson(writer, value_.properties)
    writer.endObject()
  }
}
