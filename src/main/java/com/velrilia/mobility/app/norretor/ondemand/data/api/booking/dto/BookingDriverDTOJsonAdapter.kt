/*
 * Converts BookingDriverDTO to and from a JSON object with the keys name, phoneNumber, photoUrl
 * and rating, all of them optional. fromJson leaves any absent key as null, accepts JSON null for
 * each one and skips keys it does not know, so {"name":"A","age":3} yields a driver with only name
 * set. One string adapter serves all three text fields, and toJson writes the four names in a
 * fixed order.
 */
package com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class BookingDriverDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BookingDriverDTO>() {
  /**
   * Positions in this list are the numbers matched in fromJson's when: 0 name, 1 phoneNumber, 2
   * photoUrl, 3 rating. Keep both in the same order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "phoneNumber",
      "photoUrl", "rating")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  /**
   * javaObjectType selects the boxed Double, so the adapter can hold a null rating.
   */
  private val doubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "rating")

  /**
   * Capacity 38 is the exact built length: a 21-character prefix, 16 for the class name and 1 for
   * the parenthesis.
   */
  override fun toString(): String = buildString(38) { append("GeneratedJsonAdapter(").append("BookingDriverDTO").append(')') }

  override fun fromJson(reader: JsonReader): BookingDriverDTO {
    var name: String? = null
    var phoneNumber: String? = null
    var photoUrl: String? = null
    var rating: Double? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = stringAdapter.fromJson(reader)
        1 -> phoneNumber = stringAdapter.fromJson(reader)
        2 -> photoUrl = stringAdapter.fromJson(reader)
        3 -> rating = doubleAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // selectName does not consume an unknown name, so skipping only the value would leave
          // the reader out of step.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BookingDriverDTO(
      name = name,
      phoneNumber = phoneNumber,
      photoUrl = photoUrl,
      rating = rating,
    )
  }

  override fun toJson(writer: JsonWriter, value_: BookingDriverDTO?)
      {
    // A null object is rejected outright; callers that need nullable values must wrap this adapter
    // with nullSafe.
    if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    // Null fields are still handed to the writer under their names, and the writer's
    // serializeNulls setting decides whether they show up as "key": null.
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("phoneNumber")
    stringAdapter.toJson(writer, value_.phoneNumber)
    writer.name("photoUrl")
    stringAdapter.toJson(writer, value_.photoUrl)
    writer.name("rating")
    doubleAdapter.toJson(writer, value_.rating)
    writer.endObject()
  }
}
