/*
 * Converts TicketTripsDTO to and from a JSON object with two required integer keys, total and
 * remaining, both read and written through one shared Int delegate. No relation between the two
 * numbers is checked, so a remaining value above total, or negative values, pass through
 * unchanged.
 */
package com.velrilia.tickets.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

class TicketTripsDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TicketTripsDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("total", "remaining")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "total")

  /**
   * 36 is the exact length of the result: 21 for the prefix, 14 for TicketTripsDTO and 1 for the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(36) { append("GeneratedJsonAdapter(").append("TicketTripsDTO").append(')') }
  override fun fromJson(reader: JsonReader): TicketTripsDTO {
    var total: Int? = null
    var remaining: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // The primitive Int delegate reads each number. A JSON null fails at once with
        // unexpectedNull, while a missing key fails with missingProperty when the object is built,
        // with total checked before remaining.
        0 -> total = intAdapter.fromJson(reader) ?: throw unexpectedNull("total", "total", reader)
        1 -> remaining = intAdapter.fromJson(reader) ?: throw unexpectedNull("remaining",
            "remaining", reader)
      }
    }
    reader.endObject()
    return TicketTripsDTO(total = total ?: throw missingProperty("total", "total", reader),
        remaining = remaining ?: throw missingProperty("remaining", "remaining", reader))
  }

  override fun toJson(writer: JsonWriter, value_: TicketTripsDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("total")
    intAdapter.toJson(writer, value_.total)
    writer.name("remaining")
    intAdapter.toJson(writer, value_.remaining)
    writer.endObject()
  }
}
