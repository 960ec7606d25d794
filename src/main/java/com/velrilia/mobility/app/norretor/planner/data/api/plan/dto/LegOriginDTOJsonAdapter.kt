/*
 * Converts LegOriginDTO to and from a JSON object for Moshi. fromJson reads keys in any order and
 * maps each through options to an index. It keeps values in nullable locals so that a missing key
 * can be told apart from a value. departure, layoverTimeInSeconds and name must all be present and
 * non-null, while stop is optional. toJson writes the four keys in a fixed order, with all field
 * adapters taken from the Moshi instance once, when this adapter is built.
 */
package com.velrilia.mobility.app.norretor.planner.data.api.plan.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.velrilia.mobility.app.norretor.common.data.api.dto.ArrivalDepartureTimeDTO

class LegOriginDTOJsonAdapter(moshi: Moshi) : JsonAdapter<LegOriginDTO>() {
  /**
   * Indices 0 to 3 follow this order and must stay in step with the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("departure", "layoverTimeInSeconds", "name", "stop")

  private val departureAdapter: JsonAdapter<ArrivalDepartureTimeDTO> = moshi.adapter(ArrivalDepartureTimeDTO::class.java, emptySet(), "departure")

  /**
   * javaPrimitiveType is int for Int, so the !! cannot fail here; the field is a non-null Int.
   */
  private val layoverTimeInSecondsAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "layoverTimeInSeconds")

  private val nameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

  private val stopAdapter: JsonAdapter<StopDTO> = moshi.adapter(StopDTO::class.java, emptySet(), "stop")

  override fun fromJson(reader: JsonReader): LegOriginDTO {
    var departure: ArrivalDepartureTimeDTO? = null
    // This is held as Int? so a missing key can be detected; 0 is a valid value and is kept, not
    // treated as absent.
    var layoverTimeInSeconds: Int? = null
    var name: String? = null
    var stop: StopDTO? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unrecognised keys are skipped together with their values.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          departure = departureAdapter.fromJson(reader)
          if (departure == null) {
            throw Util.unexpectedNull("departure", "departure", reader)
          }
        }
        1 -> {
          layoverTimeInSeconds = layoverTimeInSecondsAdapter.fromJson(reader)
          // An explicit null throws here, and the missing-key check follows the loop.
          if (layoverTimeInSeconds == null) {
            throw Util.unexpectedNull("layoverTimeInSeconds", "layoverTimeInSeconds", reader)
          }
        }
        2 -> {
          name = nameAdapter.fromJson(reader)
          if (name == null) {
            throw Util.unexpectedNull("name", "name", reader)
          }
        }
        // stop may be absent or null, and then it stays null.
        3 -> stop = stopAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    if (departure == null) {
      throw Util.missingProperty("departure", "departure", reader)
    }
    // E.g. an object with departure and name but no layoverTimeInSeconds fails here, since the
    // field has no default.
    if (layoverTimeInSeconds == null) {
      throw Util.missingProperty("layoverTimeInSeconds", "layoverTimeInSeconds", reader)
    }
    if (name == null) {
      throw Util.missingProperty("name", "name", reader)
    }
    return LegOriginDTO(
        departure = departure,
        layoverTimeInSeconds = layoverTimeInSeconds,
        name = name,
        stop = stop
    )
  }

  override fun toJson(writer: JsonWriter, value_: LegOriginDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("departure")
    departureAdapter.toJson(writer, value_.departure)
    writer.name("layoverTimeInSeconds")
    // Zero or negative layovers are written as they are, since no range is checked.
    layoverTimeInSecondsAdapter.toJson(writer, value_.layoverTimeInSeconds)
    writer.name("name")
    nameAdapter.toJson(writer, value_.name)
    writer.name("stop")
    stopAdapter.toJson(writer, value_.stop)
    writer.endObject()
  }

  /**
   * 34 = 21 prefix characters + 12 for LegOriginDTO + 1 for the parenthesis.
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(")
      append("LegOriginDTO")
      append(')')
    }
}
