/*
 * Converts OrderRefundedJson to and from a JSON object with one required numeric key, orderId.
 * fromJson loops over the object's names, keeps orderId and drops every other name with its value.
 * After endObject it throws if orderId never appeared. toJson writes orderId alone.
 */
package dk.velrilia.projects.dart.legacy.common.push.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OrderRefundedJsonJsonAdapter(moshi: Moshi) : JsonAdapter<OrderRefundedJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("orderId")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "orderId")

  override fun fromJson(reader: JsonReader): OrderRefundedJson {
    var orderId: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          orderId = longAdapter.fromJson(reader)
          // A present key whose value reads as null is rejected here, separately from the
          // absent-key check after the loop.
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
    return OrderRefundedJson(
        orderId = orderId
    )
  }

  /**
   * Passing null throws instead of writing a JSON null; callers that need a null written wrap the
   * adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: OrderRefundedJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("orderId")
    longAdapter.toJson(writer, value_.orderId)
    writer.endObject()
  }

  override fun toString(): String = buildString(39) {
    append("GeneratedJsonAdapter(").append("OrderRefundedJson").append(')')
  }
}
