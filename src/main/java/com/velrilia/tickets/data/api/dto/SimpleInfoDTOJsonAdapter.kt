/*
 * Maps between JSON objects and SimpleInfoDTO, where only "text" is required and the other three
 * strings may be null or absent. The reader walks the object once, fills local variables by the
 * index selectName returns, and builds the DTO after endObject. The writer passes every field,
 * nulls included, to its adapter in a fixed key order.
 */
package com.velrilia.tickets.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

public class SimpleInfoDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SimpleInfoDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("text",
      "description",
      "iconUrl",
      "imageUrl")

  /**
   * Kept apart from stringAdapter because its result is checked and a null becomes an error, while
   * the other adapter's nulls are stored as they are.
   */
  private val textAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "text")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "description")

  override fun fromJson(reader: JsonReader): SimpleInfoDTO {
    var text: String? = null
    var description: String? = null
    var iconUrl: String? = null
    var imageUrl: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> text = textAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text", "text", reader)
        // One adapter serves all three optional keys, so a JSON null and a missing key both end as
        // null and cannot be told apart afterward.
        1 -> description = stringAdapter.fromJson(reader)
        2 -> iconUrl = stringAdapter.fromJson(reader)
        3 -> imageUrl = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SimpleInfoDTO(
        text = text ?: throw Util.missingProperty("text", "text", reader),
        description = description,
        iconUrl = iconUrl,
        imageUrl = imageUrl
    )
  }

  override fun toJson(writer: JsonWriter, value_: SimpleInfoDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("text")
    textAdapter.toJson(writer, value_.text)
    writer.name("description")
    stringAdapter.toJson(writer, value_.description)
    writer.name("iconUrl")
    stringAdapter.toJson(writer, value_.iconUrl)
    writer.name("imageUrl")
    stringAdapter.toJson(writer, value_.imageUrl)
    writer.endObject()
  }

  /**
   * 35 is the exact length of the built text: 21 for the prefix, 13 for "SimpleInfoDTO" and 1 for
   * the closing parenthesis.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("SimpleInfoDTO").append(')') }
}
