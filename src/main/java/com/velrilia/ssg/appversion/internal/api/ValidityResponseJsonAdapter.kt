/*
 * Reads and writes the ValidityResponse envelope with Moshi and hands the nested object to the
 * Validity adapter that Moshi supplies. fromJson accepts only the validity key and skips any
 * other. It throws JsonDataException if validity is null or never appears, and toJson refuses a
 * null value.
 */
package com.velrilia.ssg.appversion.internal.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ValidityResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ValidityResponse>() {

  /**
   * selectName yields 0 for validity and -1 for any unrecognised key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("validity")

  private val validityAdapter: JsonAdapter<Validity> =
      moshi.adapter<Validity>(Validity::class.java, emptySet(), "validity")

  override fun toString(): String {
    val sb = StringBuilder(38)
    sb.append("GeneratedJsonAdapter").append('(').append("ValidityResponse").append(')')
    return sb.toString()
  }

  override fun fromJson(reader: JsonReader): ValidityResponse {
    var validity: Validity? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Any parse error inside the nested Validity object propagates out of this call.
        0 -> validity = validityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("validity",
            "validity", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // validity is still null here only if the key never appeared, which is reported as a missing
    // property.
    return ValidityResponse(
        validity = validity ?: throw Util.missingProperty("validity", "validity", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ValidityResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("validity")
    validityAdapter.toJson(writer, value_.validity)
    writer.endObject()
  }
}
