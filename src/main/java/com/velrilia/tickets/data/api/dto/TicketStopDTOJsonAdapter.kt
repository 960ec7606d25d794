/*
 * Converts TicketStopDTO to and from a JSON object holding one required string key, name; other
 * keys are skipped on read, and only name is written.
 */
package com.velrilia.tickets.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

class TicketStopDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TicketStopDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * 35 is the exact length: 21 prefix characters, 13 for TicketStopDTO and 1 closing parenthesis.
   */
  override fun toString(): String = buildString(35) { append("GeneratedJsonAdapter(").append("TicketStopDTO").append(')') }
  override fun fromJson(reader: JsonReader): TicketStopDTO {
    var name: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // A JSON null for name fails here with unexpectedNull. If the key is absent,
        // missingProperty is thrown when the object is built, and a repeated key keeps the last
        // value.
        0 -> name = stringAdapter.fromJson(reader) ?: throw unexpectedNull("name", "name", reader)
      }
    }
    reader.endObject()
    return TicketStopDTO(name = name ?: throw missingProperty("name", "name", reader))
  }

  override fun toJson(writer: JsonWriter, value_: TicketStopDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.endObject()
  }
}
