/*
 * Reads any JSON object by skipping every key and returns a new Unknown. It writes the object back
 * as an empty JSON object.
 */
package com.velrilia.mobility.app.validation.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/** [JsonAdapter] implementation for [ValidationObjectDTO.Unknown]. */
class ValidationObjectDTO_UnknownJsonAdapter(moshi: Moshi) :
  JsonAdapter<ValidationObjectDTO.Unknown>() {
  /**
   * With no names registered, selectName returns -1 for every key, so fromJson only skips.
   */
  val options: JsonReader.Options = JsonReader.Options.of()

  override fun fromJson(reader: JsonReader): ValidationObjectDTO.Unknown {
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Input content is discarded, so '{"a":1}' and '{}' produce equal results.
    return ValidationObjectDTO.Unknown()
  }

  override fun toJson(writer: JsonWriter, value_: ValidationObjectDTO.Unknown?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.endObject()
  }

  /**
   * 49 = 21 for the prefix + 27 for the type name + 1 for ')'.
   */
  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("ValidationObjectDTO.Unknown").append(')') }
}
