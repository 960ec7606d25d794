/*
 * Converts TicketItemStopInfoDTO to and from a JSON object with two keys, origin and destination,
 * both handled by one shared TicketStopDTO delegate. fromJson collects both values and then
 * constructs the object; toJson writes origin before destination.
 */
package com.velrilia.tickets.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

class TicketItemStopInfoDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TicketItemStopInfoDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("origin", "destination")

  /**
   * One delegate serves both keys because they share a type; the "origin" label only tags the
   * lookup for error reporting.
   */
  private val stopAdapter: JsonAdapter<TicketStopDTO> = moshi.adapter(TicketStopDTO::class.java,
      emptySet(), "origin")

  /**
   * 43 is the exact length of the result: 21 for the prefix, 21 for the type name and 1 for the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(43) { append("GeneratedJsonAdapter(").append("TicketItemStopInfoDTO").append(')') }
  override fun fromJson(reader: JsonReader): TicketItemStopInfoDTO {
    var origin: TicketStopDTO? = null
    var destination: TicketStopDTO? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // An explicit null for either key fails at once with unexpectedNull. An absent key is
        // caught by missingProperty when the object is built, with origin checked first.
        0 -> origin = stopAdapter.fromJson(reader)
            ?: throw unexpectedNull("origin", "origin", reader)
        1 -> destination = stopAdapter.fromJson(reader)
            ?: throw unexpectedNull("destination", "destination", reader)
      }
    }
    reader.endObject()
    return TicketItemStopInfoDTO(origin = origin ?: throw missingProperty("origin", "origin", reader),
        destination = destination ?: throw missingProperty("destination", "destination", reader))
  }

  override fun toJson(writer: JsonWriter, value_: TicketItemStopInfoDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("origin")
    stopAdapter.toJson(writer, value_.origin)
    writer.name("destination")
    stopAdapter.toJson(writer, value_.destination)
    writer.endObject()
  }
}
