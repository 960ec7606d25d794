/*
 * Reads and writes OrderDTO as a JSON object with a single required "id" number, using a long
 * adapter resolved from Moshi at construction. Other keys in the input are skipped, so extra
 * fields do not break parsing.
 */
package com.velrilia.tickets.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

public class OrderDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<OrderDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!,
      emptySet(), "id")

  override fun fromJson(reader: JsonReader): OrderDTO {
    var id: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for id is rejected here rather than stored, so only an absent key reaches
        // the missingProperty check below.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return OrderDTO(
        id = id ?: throw Util.missingProperty("id", "id", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: OrderDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.endObject()
  }

  /**
   * 30 is the exact length of the built text, since "OrderDTO" is one character longer than
   * "ItemDTO".
   */
  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("OrderDTO").append(')') }
}
