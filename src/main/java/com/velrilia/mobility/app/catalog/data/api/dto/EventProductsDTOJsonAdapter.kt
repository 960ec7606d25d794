/*
 * Reads and writes EventProductsDTO objects whose only key is content, passing the product list to
 * a List<CatalogProductDTO> adapter obtained from Moshi. fromJson skips unknown keys and throws
 * when content is absent or null. An empty array gives an empty list, and toJson writes the single
 * content key.
 */
package com.velrilia.mobility.app.catalog.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class EventProductsDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<EventProductsDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("content")

  /**
   * The list type is built with Types.newParameterizedType because the element type cannot be
   * expressed as a plain class literal.
   */
  private val listAdapter: JsonAdapter<List<CatalogProductDTO>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      CatalogProductDTO::class.java), emptySet(), "content")

  override fun fromJson(reader: JsonReader): EventProductsDTO {
    var content: List<CatalogProductDTO>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> content = listAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content", "content",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing content key is reported only after endObject, so the whole object has already been
    // consumed by then.
    return EventProductsDTO(
        content = content ?: throw Util.missingProperty("content", "content", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: EventProductsDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("content")
    listAdapter.toJson(writer, value_.content)
    writer.endObject()
  }

  /**
   * 38 equals the length of GeneratedJsonAdapter(EventProductsDTO).
   */
  override fun toString(): String = buildString(38) {
    append("GeneratedJsonAdapter(").append("EventProductsDTO").append(')')
  }
}
