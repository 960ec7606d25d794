/*
 * Maps SchemeDTO to and from a JSON object. fromJson needs a non-null name, accepts a logoUrl that
 * is null or absent, and skips unknown keys. toJson writes name and then logoUrl.
 */
package com.velrilia.mobility.app.paymentmethods.internal.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SchemeDTOJsonAdapter(moshi: Moshi) : JsonAdapter<SchemeDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "logoUrl")

  private val nameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val logoUrlAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "logoUrl")

  override fun fromJson(reader: JsonReader): SchemeDTO {
    var name: String? = null
    var logoUrl: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null name throws unexpectedNull at this point, while an absent name throws
        // missingProperty when the DTO is built.
        0 -> name = nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        // No null check here, so a null or missing logoUrl becomes a null property.
        1 -> logoUrl = logoUrlAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SchemeDTO(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        logoUrl = logoUrl
    )
  }

  override fun toJson(writer: JsonWriter, value_: SchemeDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nameAdapter.toJson(writer, value_.name)
    writer.name("logoUrl")
    logoUrlAdapter.toJson(writer, value_.logoUrl)
    writer.endObject()
  }

  /**
   * The prefix is 21 characters, "SchemeDTO" is 9 and the parenthesis is 1, giving a capacity of
   * 31.
   */
  override fun toString(): String = buildString(31) {
    append("GeneratedJsonAdapter(").append("SchemeDTO").append(')')
  }
}
