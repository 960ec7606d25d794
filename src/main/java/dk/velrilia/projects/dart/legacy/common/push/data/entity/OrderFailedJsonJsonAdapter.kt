/*
 * Converts OrderFailedJson to and from a JSON object with the keys orderId, errorCode and
 * errorMessage. Only orderId is required: a null value for it fails at once, and an absent key
 * fails after the object closes. The two text fields are assigned without checks and stay null
 * when absent. longAdapter handles the id, and the single stringAdapter handles both text fields.
 */
package dk.velrilia.projects.dart.legacy.common.push.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OrderFailedJsonJsonAdapter(moshi: Moshi) : JsonAdapter<OrderFailedJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("orderId", "errorCode",
      "errorMessage")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "orderId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "errorCode")

  override fun fromJson(reader: JsonReader): OrderFailedJson {
    var orderId: Long? = null
    var errorCode: String? = null
    var errorMessage: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          orderId = longAdapter.fromJson(reader)
          if (orderId == null) {
            throw Util.unexpectedNull("orderId", "orderId", reader)
          }
        }
        // There is no null check here because the property is nullable; whatever stringAdapter
        // returns, null included, is kept.
        1 -> errorCode = stringAdapter.fromJson(reader)
        2 -> errorMessage = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (orderId == null) {
      throw Util.missingProperty("orderId", "orderId", reader)
    }
    return OrderFailedJson(
        orderId = orderId,
        errorCode = errorCode,
        errorMessage = errorMessage
    )
  }

  override fun toJson(writer: JsonWriter, value_: OrderFailedJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("orderId")
    longAdapter.toJson(writer, value_.orderId)
    // errorCode and errorMessage are passed to the writer with their names even when null; whether
    // a null pair appears in the output is left to the writer.
    writer.name("errorCode")
    stringAdapter.toJson(writer, value_.errorCode)
    writer.name("errorMessage")
    stringAdapter.toJson(writer, value_.errorMessage)
    writer.endObject()
  }

  override fun toString(): String = buildString(37) {
    append("GeneratedJsonAdapter(").append("OrderFailedJson").append(')')
  }
}
