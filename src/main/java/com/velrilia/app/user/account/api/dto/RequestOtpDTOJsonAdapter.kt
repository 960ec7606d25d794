/*
 * Converts RequestOtpDTO to and from a JSON object with the keys identifierType and
 * identifierValue, passing each value to an Int or String adapter from the supplied Moshi. Reading
 * collects both keys in any order and only then builds the object, so a null or absent key raises
 * an error instead of leaving a default.
 */
package com.velrilia.app.user.account.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RequestOtpDTOJsonAdapter(moshi: Moshi) : JsonAdapter<RequestOtpDTO>() {
  /**
   * selectName returns a key's index in this list, 0 or 1, or -1 for any other key; that index
   * picks the branch in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("identifierType", "identifierValue")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "identifierType")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "identifierValue")

  override fun fromJson(reader: JsonReader): RequestOtpDTO {
    var identifierType: Int? = null
    var identifierValue: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null throws at once, and a key that appears twice keeps its last value.
        0 -> identifierType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("identifierType", "identifierType", reader)
        1 -> identifierValue = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("identifierValue", "identifierValue", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RequestOtpDTO(
        identifierType = identifierType ?: throw Util.missingProperty("identifierType", "identifierType", reader),
        identifierValue = identifierValue ?: throw Util.missingProperty("identifierValue", "identifierValue", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: RequestOtpDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("identifierType")
    intAdapter.toJson(writer, value_.identifierType)
    writer.name("identifierValue")
    stringAdapter.toJson(writer, value_.identifierValue)
    writer.endObject()
  }

  /**
   * Capacity 35 is the exact length of the result: 21 characters of prefix, 13 of type name and 1
   * for the parenthesis.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("RequestOtpDTO").append(')')
    }
}
