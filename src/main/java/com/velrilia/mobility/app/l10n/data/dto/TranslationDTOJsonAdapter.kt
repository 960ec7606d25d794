/*
 * Maps a JSON object with key and text string fields to TranslationDTO and back, the innermost
 * step of reading a localization payload. Both fields are required and may come in either order;
 * extra fields are skipped.
 */
package com.velrilia.mobility.app.l10n.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class TranslationDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TranslationDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("key", "text")

  /**
   * One String adapter serves both key and text, since both have the same type and carry no
   * qualifier annotations.
   */
  private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "key")

  override fun fromJson(reader: JsonReader): TranslationDTO {
    var key: String? = null
    var text: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Example: {"text":"Hi","key":"greet"} hits index 1 first, then 0, and still yields
      // TranslationDTO(key=greet, text=Hi).
      when (reader.selectName(options)) {
        0 -> {
          key = nullableStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("key", "key",
              reader)
        }

        1 -> {
          text = nullableStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text", "text",
              reader)
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (key == null) {
      throw Util.missingProperty("key", "key", reader)
    }
    if (text == null) {
      throw Util.missingProperty("text", "text", reader)
    }
    return TranslationDTO(
        key = key,
        text = text,
    )
  }

  override fun toJson(writer: JsonWriter, value_: TranslationDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("key")
    nullableStringAdapter.toJson(writer, value_.key)
    writer.name("text")
    nullableStringAdapter.toJson(writer, value_.text)
    writer.endObject()
  }

  /**
   * 36 equals 21 + 14 + 1, the length of the appended text.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("TranslationDTO").append(')') }
}
