/*
 * Converts JourneyDTO to and from a JSON object with eleven keys, using field adapters that are
 * resolved once from the constructor's Moshi. Types that appear twice share one adapter: origin
 * and destination, and startTime and endTime. fromJson collects the values by key and only builds
 * the DTO after the closing brace, so any required key that is absent or null rejects the whole
 * journey. toJson writes every key in declaration order.
 */
package com.velrilia.mobility.app.norretor.planner.data.api.plan.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import app.status.ValidityState
import java.util.Date

class JourneyDTOJsonAdapter(moshi: Moshi) : JsonAdapter<JourneyDTO>() {
  /**
   * The eleven names map to indexes 0 to 10 in the when branches of fromJson, so adding or
   * reordering a name means renumbering those branches.
   */
  val options: JsonReader.Options = JsonReader.Options.of(
      "id", "origin", "destination", "startTime", "endTime", "durationInSeconds",
      "distanceInMeters", "unreachable", "fares", "legs", "status")

  val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "id")

  /**
   * Serves both origin and destination, which have the same type.
   */
  val plannedLocationAdapter: JsonAdapter<PlannedLocationDTO> =
      moshi.adapter(PlannedLocationDTO::class.java, emptySet(), "origin")

  /**
   * Moshi has no built-in adapter for java.util.Date, so the Moshi passed in must have one
   * registered, or this lookup fails while the adapter is being built.
   */
  val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java,
      emptySet(), "startTime")

  val longAdapter: JsonAdapter<Long> =
      moshi.adapter(Long::class.javaPrimitiveType, emptySet(),
      "durationInSeconds")

  val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
      emptySet(), "distanceInMeters")

  val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "unreachable")

  val journeyFaresAdapter: JsonAdapter<JourneyFaresDTO> = moshi.adapter(JourneyFaresDTO::class.java,
      emptySet(), "fares")

  val legsAdapter: JsonAdapter<List<JourneyLegDTO>> = moshi.adapter(
          Types.newParameterizedType(List::class.java, JourneyLegDTO::class.java),
      emptySet(), "legs")

  val statusAdapter: JsonAdapter<ValidityState> = moshi.adapter(ValidityState::class.java,
      emptySet(), "status")

  override fun toString(): String {
      // Capacity 32 is the exact result length: 21 characters for "GeneratedJsonAdapter(", 10 for
      // "JourneyDTO" and 1 for ")".
      val result = StringBuilder(32)
              .append("GeneratedJsonAdapter(").append("JourneyDTO").append(')')
      return result.toString()
  }

  override fun fromJson(reader: JsonReader): JourneyDTO {
      var id: String? = null
      var origin: PlannedLocationDTO? = null
      var destination: PlannedLocationDTO? = null
      var startTime: Date? = null
      var endTime: Date? = null
      // durationInSeconds, distanceInMeters and unreachable are held boxed so that null can mark a
      // missing key; the DTO then receives plain values.
      var durationInSeconds: Long? = null
      var distanceInMeters: Double? = null
      var unreachable: Boolean? = null
      var fares: JourneyFaresDTO? = null
      var legs: List<JourneyLegDTO>? = null
      var status: ValidityState? = null

      reader.beginObject()
      while (reader.hasNext()) {
          when (reader.selectName(options)) {
              0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
              1 -> origin = plannedLocationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("origin", "origin", reader)
              2 -> destination = plannedLocationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("destination", "destination", reader)
              3 -> startTime = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startTime", "startTime", reader)
              4 -> endTime = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("endTime", "endTime", reader)
              5 -> durationInSeconds =  longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("durationInSeconds", "durationInSeconds", reader)
              6 -> distanceInMeters = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("distanceInMeters", "distanceInMeters", reader)
              7 -> unreachable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("unreachable", "unreachable", reader)
              // fares and status are the only fields that may be null or absent; every other key
              // must appear with a non-null value, or the object is rejected.
              8 -> fares =  journeyFaresAdapter.fromJson(reader)
              9 -> legs =  legsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("legs", "legs", reader)
              10 -> status =  statusAdapter.fromJson(reader)
              -1 -> {
                  // Unknown name, skip it.
                  reader.skipName()
                  // If failOnUnknown is set on the reader, skipValue throws instead, so an unknown
                  // key then rejects the whole journey.
                  reader.skipValue()
              }
          }
      }
      // The closing brace is consumed before the required-field checks, so on success the reader
      // sits just past this journey object.
      reader.endObject()
      // Arguments are checked in the order written; for example, {"id":"j1"} alone passes the loop
      // but fails here on origin, the first missing required field.
      return JourneyDTO(
              id = id ?: throw Util.missingProperty("id", "id", reader),
              origin = origin ?: throw Util.missingProperty("origin", "origin", reader),
              destination = destination ?: throw Util.missingProperty("destination", "destination", reader),
              startTime = startTime ?: throw Util.missingProperty("startTime", "startTime", reader),
              endTime = endTime ?: throw Util.missingProperty("endTime", "endTime", reader),
              durationInSeconds = durationInSeconds ?: throw Util.missingProperty("durationInSeconds", "durationInSeconds", reader),
              distanceInMeters = distanceInMeters ?: throw Util.missingProperty("distanceInMeters", "distanceInMeters", reader),
              unreachable = unreachable ?: throw Util.missingProperty("unreachable", "unreachable", reader),
              fares = fares,
              legs = legs ?: throw Util.missingProperty("legs", "legs", reader),
              status = status
      )
  }

  /**
   * Writes all eleven keys in declaration order; fares and status are handed to their adapters
   * even when null, so how a null is written is up to those adapters.
   */
  override fun toJson(writer: JsonWriter, value_: JourneyDTO?) {
      if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("id")
      stringAdapter.toJson(writer, value_.id)
      writer.name("origin")
      plannedLocationAdapter.toJson(writer, value_.origin)
      writer.name("destination")
      plannedLocationAdapter.toJson(writer, value_.destination)
      writer.name("startTime")
      dateAdapter.toJson(writer, value_.startTime)
      writer.name("endTime")
      dateAdapter.toJson(writer, value_.endTime)
      writer.name("durationInSeconds")
      longAdapter.toJson(writer, value_.durationInSeconds)
      writer.name("distanceInMeters")
      doubleAdapter.toJson(writer, value_.distanceInMeters)
      writer.name("unreachable")
      booleanAdapter.toJson(writer, value_.unreachable)
      writer.name("fares")
      this.journeyFaresAdapter.toJson(writer, value_.fares)
      writer.name("legs")
      this.legsAdapter.toJson(writer, value_.legs)
      writer.name("status")
      statusAdapter.toJson(writer, value_.status)
      writer.endObject()
  }
}
