/*
 * Converts IntermediateStopDTO to and from a JSON object, using field adapters that are looked up
 * once from the constructor's Moshi and reused on every call. fromJson collects the known keys
 * into locals, skips unknown ones, and after the closing brace builds the DTO, failing when id,
 * feedId or location is absent or null. toJson writes all seven keys in a fixed order.
 */
package com.velrilia.mobility.app.norretor.planner.data.api.plan.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.velrilia.app.base.utils.entity.CoordinateDTO
import com.velrilia.mobility.app.norretor.common.data.api.dto.AlertDTO
import com.velrilia.mobility.app.norretor.common.data.api.dto.ArrivalDepartureTimeDTO

class IntermediateStopDTOJsonAdapter(moshi: Moshi) : JsonAdapter<IntermediateStopDTO>() {
  /**
   * selectName returns the position of a matched name in this list, so this order must match the
   * numbered branches in fromJson; reordering one without the other sends values to the wrong
   * fields.
   */
  val options: JsonReader.Options = JsonReader.Options.of(
      "id", "feedId", "name", "alerts", "arrival", "departure", "location")

  /**
   * Serves both id and feedId; the trailing string names the field in Moshi's lookup errors.
   */
  val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "id")

  /**
   * Resolves the same String type as stringAdapter; only the declared nullability differs, because
   * name is the one string field allowed to stay null.
   */
  val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  val alertsAdapter: JsonAdapter<List<AlertDTO>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AlertDTO::class.java),
      emptySet(), "alerts")

  val arrivalDepartureTimeAdapter: JsonAdapter<ArrivalDepartureTimeDTO> =
      moshi.adapter(ArrivalDepartureTimeDTO::class.java, emptySet(), "arrival")

  val coordinateAdapter: JsonAdapter<CoordinateDTO> =
      moshi.adapter(CoordinateDTO::class.java, emptySet(), "location")

  override fun toString(): String {
      // Capacity 41 is the exact length of the result: 21 characters for "GeneratedJsonAdapter(",
      // 19 for the type name and 1 for the closing parenthesis.
      val result = StringBuilder(41)
              .append("GeneratedJsonAdapter(").append("IntermediateStopDTO").append(')')
      return result.toString()
  }

  override fun fromJson(reader: JsonReader): IntermediateStopDTO {
      // Each local starts as null, so after the loop null means the key never appeared; a
      // duplicated key overwrites the earlier value.
      var id: String? = null
      var feedId: String? = null
      var name: String? = null
      var alerts: List<AlertDTO>? = null
      var arrival: ArrivalDepartureTimeDTO? = null
      var departure: ArrivalDepartureTimeDTO? = null
      var location: CoordinateDTO? = null

      reader.beginObject()
      while (reader.hasNext()) {
          when (reader.selectName(options)) {
              // An explicit JSON null for a required field fails here at once, while an absent key
              // is caught only after the loop by missingProperty.
              0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
              1 -> feedId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("feedId", "feedId", reader)
              2 -> name =  nullableStringAdapter.fromJson(reader)
              3 -> alerts =  alertsAdapter.fromJson(reader)
              4 -> arrival =  arrivalDepartureTimeAdapter.fromJson(reader)
              5 -> departure =  arrivalDepartureTimeAdapter.fromJson(reader)
              6 -> location = coordinateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("location", "location", reader)
              -1 -> {
                  // Unknown name, skip it.
                  reader.skipName()
                  // selectName leaves an unmatched name unread, so skipName consumes it first;
                  // skipValue then drops the whole value, nested objects and arrays included.
                  reader.skipValue()
              }
          }
      }
      reader.endObject()
      return IntermediateStopDTO(
              id = id ?: throw Util.missingProperty("id", "id", reader),
              feedId = feedId ?: throw Util.missingProperty("feedId", "feedId", reader),
              name = name,
              alerts = alerts,
              arrival = arrival,
              departure = departure,
              location = location ?: throw Util.missingProperty("location", "location", reader)
      )
  }

  override fun toJson(writer: JsonWriter, value_: IntermediateStopDTO?) {
      if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("id")
      stringAdapter.toJson(writer, value_.id)
      writer.name("feedId")
      stringAdapter.toJson(writer, value_.feedId)
      writer.name("name")
      nullableStringAdapter.toJson(writer, value_.name)
      writer.name("alerts")
      this.alertsAdapter.toJson(writer, value_.alerts)
      writer.name("arrival")
      this.arrivalDepartureTimeAdapter.toJson(writer, value_.arrival)
      writer.name("departure")
      this.arrivalDepartureTimeAdapter.toJson(writer, value_.departure)
      writer.name("location")
      coordinateAdapter.toJson(writer, value_.location)
      writer.endObject()
  }
}
