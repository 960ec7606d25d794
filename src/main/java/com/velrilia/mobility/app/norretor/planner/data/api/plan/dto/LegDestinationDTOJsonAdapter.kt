/*
 * Converts LegDestinationDTO to and from a JSON object for Moshi. fromJson walks the object's keys
 * once and matches each against options by index. It collects values into nullable locals and
 * builds the DTO only after the whole object is read. toJson writes all three keys in a fixed
 * order. Each field's nested conversion goes to an adapter taken from the Moshi instance once, at
 * construction.
 */
package com.velrilia.mobility.app.norretor.planner.data.api.plan.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.velrilia.mobility.app.norretor.common.data.api.dto.ArrivalDepartureTimeDTO

class LegDestinationDTOJsonAdapter(moshi: Moshi) : JsonAdapter<LegDestinationDTO>() {
  /**
   * This key order fixes the indices the when in fromJson matches on (arrival 0, name 1, stop 2),
   * so reordering one side without the other mixes up fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("arrival", "name", "stop")

  private val arrivalAdapter: JsonAdapter<ArrivalDepartureTimeDTO> = moshi.adapter(ArrivalDepartureTimeDTO::class.java, emptySet(), "arrival")

  private val nameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

  private val stopAdapter: JsonAdapter<StopDTO> = moshi.adapter(StopDTO::class.java, emptySet(), "stop")

  override fun fromJson(reader: JsonReader): LegDestinationDTO {
    var arrival: ArrivalDepartureTimeDTO? = null
    var name: String? = null
    var stop: StopDTO? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are skipped, name and value, so extra fields do not fail parsing.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          arrival = arrivalAdapter.fromJson(reader)
          // An explicit JSON null for a required field fails here, while an absent key is caught
          // after the loop instead; if a key appears twice, the later value wins.
          if (arrival == null) {
            throw Util.unexpectedNull("arrival", "arrival", reader)
          }
        }
        1 -> {
          name = nameAdapter.fromJson(reader)
          if (name == null) {
            throw Util.unexpectedNull("name", "name", reader)
          }
        }
        // stop has no check, so a null or absent value leaves it null.
        2 -> stop = stopAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    // Required fields never seen in the object throw as missing, e.g. {"name":"X"} fails here on
    // arrival.
    if (arrival == null) {
      throw Util.missingProperty("arrival", "arrival", reader)
    }
    if (name == null) {
      throw Util.missingProperty("name", "name", reader)
    }
    return LegDestinationDTO(
        arrival = arrival,
        name = name,
        stop = stop
    )
  }

  override fun toJson(writer: JsonWriter, value_: LegDestinationDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("arrival")
    arrivalAdapter.toJson(writer, value_.arrival)
    writer.name("name")
    nameAdapter.toJson(writer, value_.name)
    writer.name("stop")
    // The stop key is written even when stop is null, with its value left to stopAdapter.
    stopAdapter.toJson(writer, value_.stop)
    writer.endObject()
  }

  /**
   * Capacity 39 is the exact length: 21 for the prefix, 17 for the class name, 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(")
      append("LegDestinationDTO")
      append(')')
    }
}
