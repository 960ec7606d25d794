/*
 * Reads and writes LocalizationDTO as a JSON object, delegating each translations element to
 * Moshi's TranslationDTO adapter and the id to a String adapter. fromJson fills nullable locals
 * while scanning keys in any order and builds the DTO only after the object closes, so a JSON null
 * on a known key fails at once and an absent key fails at the end.
 */
package com.velrilia.mobility.app.l10n.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class LocalizationDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<LocalizationDTO>() {
  /**
   * The order here fixes the selectName results: 0 is translations and 1 is id.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("translations", "id")

  private val nullableListOfTranslationDTOAdapter: JsonAdapter<List<TranslationDTO>> =
      moshi.adapter<List<TranslationDTO>>(Types.newParameterizedType(List::class.java, TranslationDTO::class.java),
      emptySet(), "translations")

  private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "localeId")

  override fun fromJson(reader: JsonReader): LocalizationDTO {
    var translations: List<TranslationDTO>? = null
    var localeId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key appears twice in the input, it is read again and the later value replaces the
      // earlier one.
      when (reader.selectName(options)) {
        0 -> {
          translations = nullableListOfTranslationDTOAdapter.fromJson(reader) ?: throw Util.unexpectedNull("translations",
              "translations", reader)
        }

        1 -> {
          localeId = nullableStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("localeId", "id",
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
    // An empty array counts as present; only an absent key reaches this check.
    if (translations == null) {
      throw Util.missingProperty("translations", "translations", reader)
    }
    if (localeId == null) {
      throw Util.missingProperty("localeId", "id", reader)
    }
    return LocalizationDTO(
        translations = translations,
        localeId = localeId,
    )
  }

  override fun toJson(writer: JsonWriter, value_: LocalizationDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("translations")
    nullableListOfTranslationDTOAdapter.toJson(writer, value_.translations)
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.localeId)
    writer.endObject()
  }

  /**
   * Capacity 37 is the exact length of the result: 21 + 15 + 1 characters.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("LocalizationDTO").append(')') }
}
