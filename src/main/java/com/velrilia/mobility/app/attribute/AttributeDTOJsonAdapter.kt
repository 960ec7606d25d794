/*
 * Converts AttributeDTO to and from JSON with Moshi. Keys are read in any order by matching them
 * against a fixed option table, and each value goes to a per-type adapter. Values are collected in
 * local nullable variables, and the object is built only after the closing brace, so
 * required-field checks run once all keys have been seen. Writing emits the four keys in a fixed
 * order.
 */
package com.velrilia.mobility.app.attribute

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AttributeDTOJsonAdapter(moshi: Moshi) : JsonAdapter<AttributeDTO>() {

  /**
   * selectName returns a key's index in this list, so this order must match the branches in
   * fromJson.
   */
  val options: JsonReader.Options = JsonReader.Options.of("name", "value", "privacyLevel", "verified")

  val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "name")

  val privacyLevelAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "privacyLevel")

  /**
   * javaObjectType gives the boxed Boolean adapter, so a JSON null for verified reads as null
   * instead of failing.
   */
  val verifiedAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "verified")

  override fun fromJson(reader: JsonReader): AttributeDTO {
    var name: String? = null
    var value_: String? = null
    var privacyLevel: String? = null
    var verified: Boolean? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for a required field fails here, while an absent key fails later,
        // when the object is constructed.
        0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
            "name", reader)
        1 -> value_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__",
            "value", reader)
        2 -> privacyLevel = privacyLevelAdapter.fromJson(reader)
        3 -> verified = verifiedAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // An unknown key such as "id" is skipped together with its value, so the reader stays
          // aligned for the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AttributeDTO(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        value = value_ ?: throw Util.missingProperty("value__", "value", reader),
        privacyLevel = privacyLevel,
        verified = verified
    )
  }

  override fun toJson(writer: JsonWriter, value_: AttributeDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)

    writer.name("value")
    stringAdapter.toJson(writer, value_.value)

    writer.name("privacyLevel")
    privacyLevelAdapter.toJson(writer, value_.privacyLevel)

    writer.name("verified")
    verifiedAdapter.toJson(writer, value_.verified)

    writer.endObject()
  }

  override fun toString(): String {
    return buildString(34) {
      append("GeneratedJsonAdapter(").append("AttributeDTO").append(')')
    }
  }
}
