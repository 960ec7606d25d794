/*
 * Parses and writes the top-level localization payload, handing each content element to Moshi's
 * LocalizationDTO adapter, which in turn reads translations, so one call here walks the response,
 * its locales and their translation pairs. Keys may arrive in any order; a JSON null on a known
 * key throws immediately, while a missing key throws only after endObject.
 */
package com.velrilia.mobility.app.l10n.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class LocalizationResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<LocalizationResponse>() {
  /**
   * selectName returns 0 for content and 1 for hash; any other key yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("content", "hash")

  private val nullableListOfLocalizationDTOAdapter: JsonAdapter<List<LocalizationDTO>> =
      moshi.adapter<List<LocalizationDTO>>(Types.newParameterizedType(List::class.java, LocalizationDTO::class.java),
      emptySet(), "content")

  private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "hash")

  override fun fromJson(reader: JsonReader): LocalizationResponse {
    var content: List<LocalizationDTO>? = null
    var hash: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          content = nullableListOfLocalizationDTOAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content",
              "content", reader)
        }

        1 -> {
          hash = nullableStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hash", "hash",
              reader)
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards the whole value, including nested arrays or objects, so unknown
          // fields are tolerated.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (content == null) {
      throw Util.missingProperty("content", "content", reader)
    }
    if (hash == null) {
      throw Util.missingProperty("hash", "hash", reader)
    }
    return LocalizationResponse(
        content = content,
        hash = hash,
    )
  }

  /**
   * A null value throws instead of writing JSON null; the keys are written content first, then
   * hash.
   */
  override fun toJson(writer: JsonWriter, value_: LocalizationResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("content")
    nullableListOfLocalizationDTOAdapter.toJson(writer, value_.content)
    writer.name("hash")
    nullableStringAdapter.toJson(writer, value_.hash)
    writer.endObject()
  }

  /**
   * Capacity 42 matches the built string's length: 21 + 20 + 1.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("LocalizationResponse").append(')') }
}
