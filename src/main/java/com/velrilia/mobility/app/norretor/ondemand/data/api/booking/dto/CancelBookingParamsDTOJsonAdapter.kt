/*
 * Converts CancelBookingParamsDTO to and from a JSON object whose three string fields, id, comment
 * and reason, are all required and must not be null. Reading matches each key against a fixed
 * option table and skips unknown keys. It holds the values in locals and builds the DTO only after
 * the object closes. Writing always emits all three names in the same order. A single String
 * adapter, taken from the supplied Moshi instance, serves every field.
 */
package com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

internal class CancelBookingParamsDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CancelBookingParamsDTO>() {
  /**
   * The option indexes 0, 1 and 2 follow this order and must stay in step with the branches in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "comment", "reason")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  public override fun fromJson(reader: JsonReader): CancelBookingParamsDTO {
    var id: String? = null
    var comment: String? = null
    var reason: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // An explicit JSON null throws at once, with no fallback. If a key is repeated, the last
        // value wins.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> comment = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("comment",
            "comment", reader)
        2 -> reason = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reason",
            "reason", reader)
      }
    }
    reader.endObject()
    // A local that is still null here can only mean the key never appeared, because explicit nulls
    // were already rejected.
    return CancelBookingParamsDTO(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        comment = comment ?: throw Util.missingProperty("comment", "comment", reader),
        reason = reason ?: throw Util.missingProperty("reason", "reason", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: CancelBookingParamsDTO?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("comment")
    stringAdapter.toJson(writer, value.comment)
    writer.name("reason")
    stringAdapter.toJson(writer, value.reason)
    writer.endObject()
  }

  public override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("CancelBookingParamsDTO").append(')') }
}
