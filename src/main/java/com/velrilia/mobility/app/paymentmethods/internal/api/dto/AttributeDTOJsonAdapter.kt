/*
 * Reads and writes AttributeDTO as a JSON object with two required strings, name and value, both
 * handled by one string adapter. fromJson ignores unknown keys and checks both fields after the
 * object closes. toJson writes name and then value.
 */
package com.velrilia.mobility.app.paymentmethods.internal.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

internal class AttributeDTOJsonAdapter(moshi: Moshi) : JsonAdapter<AttributeDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "value")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(
      String::class.java, emptySet(), "name")

  /**
   * 34 is the exact length of the result text: 21 + 12 + 1.
   */
  override fun toString(): String = buildString(34) {
    append("GeneratedJsonAdapter(").append("AttributeDTO").append(')')
  }

  override fun fromJson(reader: JsonReader): AttributeDTO {
    var name: String? = null
    var value_: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }

        0 -> {
          // A null value for either key throws immediately instead of waiting for the missing-key
          // check.
          name = stringAdapter.fromJson(reader) ?: throw unexpectedNull("name", "name", reader)
        }

        1 -> {
          value_ = stringAdapter.fromJson(reader) ?: throw unexpectedNull("value__", "value",
              reader)
        }
      }
    }
    reader.endObject()
    // If either key never appeared, building the DTO throws, so a half-filled attribute is never
    // returned.
    return AttributeDTO(
        name = name ?: throw missingProperty("name", "name", reader),
        value = value_ ?: throw missingProperty("value__", "value", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: AttributeDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("value")
    stringAdapter.toJson(writer, value_.value)
    writer.endObject()
  }
}
