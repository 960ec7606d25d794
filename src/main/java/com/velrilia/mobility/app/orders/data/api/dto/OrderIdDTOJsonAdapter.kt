/*
 * Reads and writes OrderIdDTO as a one-key object, mapping the JSON key orderId to the property id
 * through a long adapter taken once from the given Moshi. Any other key is skipped, and a missing
 * or null orderId throws.
 */
package com.velrilia.mobility.app.orders.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class OrderIdDTOJsonAdapter(moshi: Moshi) : JsonAdapter<OrderIdDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("orderId")

  /**
   * The last argument is the property name, not the JSON key, and it only labels lookup errors.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "id")

  override fun fromJson(reader: JsonReader): OrderIdDTO {
    reader.beginObject()
    var id: Long? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id =
            longAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("id", "orderId", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // The error names both id and orderId, so a failure can be traced on either the Kotlin side or
    // the JSON side.
    reader.endObject()
    return OrderIdDTO(
        id = id ?: throw Util.missingProperty("id", "orderId", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: OrderIdDTO?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("orderId")
    longAdapter.toJson(writer, value.id)
    writer.endObject()
  }

  /**
   * 32 = 21 prefix characters + 10 for OrderIdDTO + 1 closing parenthesis.
   */
  override fun toString(): String = buildString(32) {
    append("GeneratedJsonAdapter(").append("OrderIdDTO").append(')') }
}
