/*
 * Reads and writes RequestOtpDTO as a JSON object with the keys identifierType and
 * identifierValue. fromJson collects both values in locals and builds the DTO once the object
 * closes. Only identifierType is required. toJson writes both keys in that order.
 */
package com.velrilia.mobility.app.otp.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

internal class RequestOtpDTOJsonAdapter(moshi: Moshi) : JsonAdapter<RequestOtpDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("identifierType",
      "identifierValue")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(
      Int::class.java, emptySet(), "identifierType")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
      String::class.java, emptySet(), "identifierValue")

  override fun toString(): String = buildString(35) {
    append("GeneratedJsonAdapter(").append("RequestOtpDTO").append(')')
  }

  override fun fromJson(reader: JsonReader): RequestOtpDTO {
    var identifierType: Int? = null
    var identifierValue: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Index 0 or 1 follows the order in options. Any other key gives -1 and is skipped together
      // with its value.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }

        0 -> {
          // A JSON null here throws at once. An absent key throws missingProperty only after
          // endObject.
          identifierType = intAdapter.fromJson(reader) ?: throw unexpectedNull("identifierType",
              "identifierType", reader)
        }

        1 -> {
          // A null value or a missing key both leave identifierValue null.
          identifierValue = stringAdapter.fromJson(reader)
        }
      }
    }
    reader.endObject()
    return RequestOtpDTO(
        identifierType = identifierType ?: throw missingProperty("identifierType",
        "identifierType", reader),
        identifierValue = identifierValue
    )
  }

  override fun toJson(writer: JsonWriter, value_: RequestOtpDTO?) {
    // Null is refused rather than written. Callers that want a JSON null must wrap this adapter
    // with nullSafe().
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
}
