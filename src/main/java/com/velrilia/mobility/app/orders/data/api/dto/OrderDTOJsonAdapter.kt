/*
 * Reads and writes OrderDTO as an object whose only key, content, is handed to the OrderContentDTO
 * adapter taken from the given Moshi. Other keys are skipped on read. The content key is required
 * and may not be null.
 */
package com.velrilia.mobility.app.orders.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class OrderDTOJsonAdapter(moshi: Moshi) : JsonAdapter<OrderDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("content")

  private val orderContentAdapter: JsonAdapter<OrderContentDTO> = moshi.adapter(OrderContentDTO::class.java, emptySet(), "content")

  override fun fromJson(reader: JsonReader): OrderDTO {
    reader.beginObject()
    var content: OrderContentDTO? = null
    while (reader.hasNext()) {
      // An unknown key is skipped along with its whole value, nested objects included, so extra
      // fields do not fail the read.
      when (reader.selectName(options)) {
        0 -> content =
            orderContentAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("content", "content", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return OrderDTO(
        content = content ?: throw Util.missingProperty("content", "content", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: OrderDTO?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("content")
    orderContentAdapter.toJson(writer, value.content)
    writer.endObject()
  }

  /**
   * 30 = 21 prefix characters + 8 for OrderDTO + 1 closing parenthesis.
   */
  override fun toString(): String = buildString(30) {
    append("GeneratedJsonAdapter(").append("OrderDTO").append(')') }
}
