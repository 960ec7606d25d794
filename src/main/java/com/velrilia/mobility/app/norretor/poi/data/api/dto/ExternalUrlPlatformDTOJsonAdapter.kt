/*
 * Converts ExternalUrlPlatformDTO to and from a JSON object with appUri and fallbackUrl keys, both
 * read through one nullable String adapter. No field is required, so fromJson never throws for
 * missing or null keys and only skips unknown ones. toJson always writes both keys in a fixed
 * order.
 */
package com.velrilia.mobility.app.norretor.poi.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class ExternalUrlPlatformDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ExternalUrlPlatformDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("appUri", "fallbackUrl")

  /**
   * Typed as nullable because both fields accept JSON null; the same instance handles appUri and
   * fallbackUrl.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "appUri")

  public override fun fromJson(reader: JsonReader): ExternalUrlPlatformDTO {
    reader.beginObject()
    var appUri: String? = null
    var fallbackUrl: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Absent or null keys leave their field null, so {} yields both fields null; a repeated
        // key keeps the last value.
        0 -> appUri = stringAdapter.fromJson(reader)
        1 -> fallbackUrl = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ExternalUrlPlatformDTO(
        appUri = appUri,
        fallbackUrl = fallbackUrl,
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ExternalUrlPlatformDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("appUri")
    // Null strings still write their key; serializeNulls decides whether a literal null is
    // emitted.
    stringAdapter.toJson(writer, value_.appUri)
    writer.name("fallbackUrl")
    stringAdapter.toJson(writer, value_.fallbackUrl)
    writer.endObject()
  }

  public override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("ExternalUrlPlatformDTO").append(')')
  }
}
