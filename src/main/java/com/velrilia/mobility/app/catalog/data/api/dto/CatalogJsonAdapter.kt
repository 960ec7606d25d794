/*
 * Reads and writes Catalog as a JSON object whose only recognised key is content, a
 * CatalogGroupDTO handled by an adapter obtained from Moshi. Other keys are skipped. content must
 * be present and non-null, or parsing throws.
 */
package com.velrilia.mobility.app.catalog.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class CatalogJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Catalog>() {
  private val options: JsonReader.Options = JsonReader.Options.of("content")

  private val contentAdapter: JsonAdapter<CatalogGroupDTO> =
      moshi.adapter(CatalogGroupDTO::class.java, emptySet(), "content")

  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Catalog").append(')') }

  override fun fromJson(reader: JsonReader): Catalog {
    var content: CatalogGroupDTO? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null for content fails here with an unexpected-null error.
        0 -> content = contentAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("content", "content", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Without any content key this throws a missing-property error instead.
    return Catalog(
      content = content ?: throw Util.missingProperty("content", "content", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: Catalog?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("content")
    contentAdapter.toJson(writer, value_.content)
    writer.endObject()
  }
}
