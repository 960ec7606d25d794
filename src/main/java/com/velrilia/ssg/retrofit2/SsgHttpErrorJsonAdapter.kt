/*
 * Reads and writes SsgHttpError as a JSON object with the keys requestId, errorDomain, errorCode
 * and message. Reading matches each name against a prebuilt options table by index and skips
 * unknown names. Values are gathered into locals and the object is built only after the closing
 * brace, so errorDomain and errorCode must be present and non-null. Writing emits the four names
 * in a fixed order.
 */
package com.velrilia.ssg.retrofit2

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SsgHttpErrorJsonAdapter(moshi: Moshi) : JsonAdapter<SsgHttpError?>() {
  /**
   * The index of each name here must match the branches 0 to 3 in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "requestId", "errorDomain",
      "errorCode", "message")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "requestId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "errorDomain")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "errorCode")

  override  fun fromJson(reader: JsonReader): SsgHttpError {
    var requestId: String? = null
    var errorDomain: String? = null
    var errorCode: Int? = null
    var message: String? = null
    reader.beginObject()
        while (reader.hasNext()) {
          when (reader.selectName(options)) {
          // The nullable adapter accepts a JSON null and leaves requestId null. For a duplicated
          // key, the last value wins.
          0 -> requestId = nullableStringAdapter.fromJson(reader)
          // An explicit null for a required field fails at once with a Moshi data exception that
          // names the field and the reader path.
          1 -> errorDomain = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("errorDomain", "errorDomain", reader)
          2 -> errorCode = intAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("errorCode", "errorCode", reader)
          3 -> message = nullableStringAdapter.fromJson(reader)
          -1 -> {
            // For an unknown key, both the name and its whole value are skipped so the reader
            // stays aligned on the next name.
            reader.skipName()
            reader.skipValue()
          }
  }
        }
        reader.endObject()
        // A missing required key is only detected here, after the whole object has been read; for
        // example, {"errorCode":5} fails on errorDomain.
        return SsgHttpError(
            requestId,
        errorDomain ?: throw Util.missingProperty("errorDomain", "errorDomain", reader),
        errorCode ?: throw Util.missingProperty("errorCode", "errorCode", reader),
        message
    )
  }

  override  fun toJson(writer: JsonWriter, value_: SsgHttpError?) {
    // A null value is rejected, so nullable output needs the nullSafe() wrapper.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("requestId")
    nullableStringAdapter.toJson(writer, value_.requestId)
    writer.name("errorDomain")
    stringAdapter.toJson(writer, value_.errorDomain)
    writer.name("errorCode")
    intAdapter.toJson(writer, value_.errorCode)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.endObject()
  }

  override  fun toString(): String {
    // 34 is exactly the length of "GeneratedJsonAdapter(SsgHttpError)", so the builder never needs
    // to grow.
    return buildString(34) {
      append("GeneratedJsonAdapter(")
      append("SsgHttpError")
      append(')')
    }
  }
}
