/*
 * Reads and writes BookingVehicleDTO with Moshi's streaming API, routing all seven string fields
 * through one nullable String adapter. fromJson has no required fields, so an empty JSON object
 * yields a vehicle with every field null and never raises a missing-property error. toJson writes
 * every key in declaration order.
 */
package com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class BookingVehicleDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BookingVehicleDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "licensePlate",
      "make", "model", "imageUrl", "aerialImageURL")

  /**
   * Named after id but reused for all seven fields, since they share the type String?.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  public override fun fromJson(reader: JsonReader): BookingVehicleDTO {
    var id: String? = null
    var name: String? = null
    var licensePlate: String? = null
    var make: String? = null
    var model: String? = null
    var imageUrl: String? = null
    var aerialImageURL: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, and a JSON null sets the field to null.
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader)
        1 -> name = stringAdapter.fromJson(reader)
        2 -> licensePlate = stringAdapter.fromJson(reader)
        3 -> make = stringAdapter.fromJson(reader)
        4 -> model = stringAdapter.fromJson(reader)
        5 -> imageUrl = stringAdapter.fromJson(reader)
        6 -> aerialImageURL = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well keeps the reader at the next name, so nested data under
          // unknown keys is consumed whole.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BookingVehicleDTO(
        id = id,
        name = name,
        licensePlate = licensePlate,
        make = make,
        model = model,
        imageUrl = imageUrl,
        aerialImageURL = aerialImageURL
    )
  }

  /**
   * A null top-level value throws; null fields are passed to the string adapter like any other
   * value.
   */
  public override fun toJson(writer: JsonWriter, `value_`: BookingVehicleDTO?) {
    if (`value_` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, `value_`.id)
    writer.name("name")
    stringAdapter.toJson(writer, `value_`.name)
    writer.name("licensePlate")
    stringAdapter.toJson(writer, `value_`.licensePlate)
    writer.name("make")
    stringAdapter.toJson(writer, `value_`.make)
    writer.name("model")
    stringAdapter.toJson(writer, `value_`.model)
    writer.name("imageUrl")
    stringAdapter.toJson(writer, `value_`.imageUrl)
    writer.name("aerialImageURL")
    stringAdapter.toJson(writer, `value_`.aerialImageURL)
    writer.endObject()
  }

  /**
   * 39 is 21 prefix characters, 17 for BookingVehicleDTO and 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("BookingVehicleDTO").append(')')
    }
}
