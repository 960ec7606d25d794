/*
 * Converts OrderCompletedJson to and from a JSON object with one required numeric key, orderId.
 * fromJson reads keys until the object ends and stores orderId through longAdapter. It skips any
 * other key together with its value, and only after the loop checks that orderId was seen. toJson
 * writes the single key back.
 */
package dk.velrilia.projects.dart.legacy.common.push.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OrderCompletedJsonJsonAdapter(moshi: Moshi) : JsonAdapter<OrderCompletedJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("orderId")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "orderId")

  override fun fromJson(reader: JsonReader): OrderCompletedJson {
    var orderId: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives 0 for orderId and -1 for any other name; if orderId repeats, the last
      // value wins.
      when (reader.selectName(options)) {
        0 -> {
          orderId = longAdapter.fromJson(reader)
          if (orderId == null) {
            throw Util.unexpectedNull("orderId", "orderId", reader)
          }
        }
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
    return OrderCompletedJson(
        orderId = orderId
    )
  }

  override fun toJson(writer: JsonWriter, value_: OrderCompletedJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("orderId")
    longAdapter.toJson(writer, value_.orderId)
    writer.endObject()
  }

  /**
   * Capacity 40 is the exact length of the result: 21 characters of prefix, 18 of class name and
   * the closing parenthesis.
   */
  override fun toString(): String = buildString(40) {
    append("GeneratedJsonAdapter(").append("OrderCompletedJson").append(')')
  }
}
