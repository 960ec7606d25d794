/*
 * Converts HistoricalBookingDTO.PlaceDTO to and from a JSON object with a required location and an
 * optional name. Reading walks the keys once and skips unknown ones. It rejects a null or missing
 * location but keeps a null or absent name as null. Writing emits both keys in a fixed order, and
 * the coordinate itself is handled by the CoordinateDTO adapter from Moshi.
 */
package com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import com.velrilia.app.base.utils.entity.CoordinateDTO
import com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto.HistoricalBookingDTO.PlaceDTO

public class HistoricalBookingDTO_PlaceDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PlaceDTO>() {
  /**
   * Index 0 is location and index 1 is name, and these must match the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("location", "name")

  private val locationAdapter: JsonAdapter<CoordinateDTO> =
      moshi.adapter(CoordinateDTO::class.java, emptySet(), "location")

  private val nameAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "name")

  public override fun fromJson(reader: JsonReader): PlaceDTO {
    var location: CoordinateDTO? = null
    var name: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // A null location fails here at once. A missing location fails only after endObject.
        0 -> location = locationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("location",
            "location", reader)
        // No null check is made, so an explicit null and an absent key give the same result.
        1 -> name = nameAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return PlaceDTO(
        location = location ?: throw Util.missingProperty("location", "location", reader),
        name = name
    )
  }

  public override fun toJson(writer: JsonWriter, value: PlaceDTO?) {
    // Writing a null PlaceDTO requires nullSafe(). Inside HistoricalBookingDTO, origin and
    // destination are non-null, so this branch is never reached from there.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("location")
    locationAdapter.toJson(writer, value.location)
    writer.name("name")
    nameAdapter.toJson(writer, value.name)
    writer.endObject()
  }

  public override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("HistoricalBookingDTO.PlaceDTO").append(')') }
}
