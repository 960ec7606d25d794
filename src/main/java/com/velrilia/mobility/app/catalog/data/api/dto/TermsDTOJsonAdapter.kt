/*
 * Converts terms JSON objects to TermsDTO and back. fromJson collects id, title, text and url into
 * locals while skipping unknown keys, then constructs the DTO, throwing for any required value
 * that is missing or null. toJson writes the four keys in the order of the options table.
 */
package com.velrilia.mobility.app.catalog.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TermsDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TermsDTO>() {
  /**
   * selectName returns 0 to 3 for these keys and -1 for any other key, matching the branches in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "text", "url")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  /**
   * Non-null String adapter shared by title and text; url needs its own nullable adapter so that
   * null passes through.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val urlAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "url")

  override fun fromJson(reader: JsonReader): TermsDTO {
    var id: Long? = null
    var title: String? = null
    var text: String? = null
    var url: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        2 -> text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text", "text", reader)
        3 -> url = urlAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For {"id": 1, "title": "T"}, id and title pass, text fails its check and missingProperty
    // reports text; url is not checked and stays null.
    return TermsDTO(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        text = text ?: throw Util.missingProperty("text", "text", reader),
        url = url
    )
  }

  override fun toJson(writer: JsonWriter, value_: TermsDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("text")
    stringAdapter.toJson(writer, value_.text)
    writer.name("url")
    urlAdapter.toJson(writer, value_.url)
    writer.endObject()
  }

  /**
   * 30 equals the length of GeneratedJsonAdapter(TermsDTO).
   */
  override fun toString(): String = buildString(30) {
    append("GeneratedJsonAdapter(").append("TermsDTO").append(')')
  }
}
