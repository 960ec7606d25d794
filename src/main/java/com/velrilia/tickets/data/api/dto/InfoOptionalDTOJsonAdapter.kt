/*
 * Reads and writes InfoOptionalDTO with Moshi. Only title is required: an explicit null or a
 * missing title throws JsonDataException. The four other fields accept absence or null. For
 * example, {"title":"A","iconUrl":null} yields title "A" and every other field null. Unknown keys
 * are skipped, and writing emits all five names in a fixed order.
 */
package com.velrilia.tickets.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class InfoOptionalDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<InfoOptionalDTO>() {
  /**
   * The Options index order, 0 to 4, must stay aligned with the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "text", "description",
      "iconUrl", "imageUrl")

  private val titleAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  /**
   * This one nullable String adapter serves all four optional fields, since they share a type.
   */
  private val textAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "text")

  override fun fromJson(reader: JsonReader): InfoOptionalDTO? {
    // Title starts as null so its absence can be detected after the loop.
    var title: String? = null
    var text: String? = null
    var description: String? = null
    var iconUrl: String? = null
    var imageUrl: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 ->
            title = titleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
                reader)
        1 -> text = textAdapter.fromJson(reader)
        2 -> description = textAdapter.fromJson(reader)
        3 -> iconUrl = textAdapter.fromJson(reader)
        4 -> imageUrl = textAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Title is checked only after endObject, so a missing key fails with missingProperty rather
    // than mid-parse.
    reader.endObject()
    return InfoOptionalDTO(
        title = title ?: throw Util.missingProperty("title", "title", reader),
        text = text,
        description = description,
        iconUrl = iconUrl,
        imageUrl = imageUrl
    )
  }

  override fun toJson(writer: JsonWriter, value: InfoOptionalDTO?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    titleAdapter.toJson(writer, value.title)
    writer.name("text")
    textAdapter.toJson(writer, value.text)
    writer.name("description")
    textAdapter.toJson(writer, value.description)
    writer.name("iconUrl")
    textAdapter.toJson(writer, value.iconUrl)
    writer.name("imageUrl")
    textAdapter.toJson(writer, value.imageUrl)
    writer.endObject()
  }

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("InfoOptionalDTO").append(')') }
}
