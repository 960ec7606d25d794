/*
 * Moshi adapter for ValidationMethodDTO.Unknown. Reading consumes one whole JSON object, discards
 * every name and value in it, and returns a new Unknown. Writing emits an empty object, so no
 * field of an unrecognised method survives a round trip.
 */
package com.velrilia.mobility.app.validation.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class ValidationMethodDTO_UnknownJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ValidationMethodDTO.Unknown>() {
  /**
   * With no names in this set, selectName returns -1 for every key, so each entry takes the skip
   * branch below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of()

  public override fun fromJson(reader: JsonReader): ValidationMethodDTO.Unknown {
    // The reader must be positioned at a JSON object; any other token makes beginObject throw.
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ValidationMethodDTO.Unknown()
  }

  public override fun toJson(writer: JsonWriter, value_: ValidationMethodDTO.Unknown?) {
    if (value_ == null) {
      // Null is rejected here; wrapping the adapter with nullSafe() handles nullable values.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.endObject()
  }

  public override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("ValidationMethodDTO.Unknown").append(')')
    }
}
