/*
 * Reads and writes OrderStopDTO as a JSON object holding only a required name string; other keys
 * are skipped on read, and toJson writes only name.
 */
package com.velrilia.mobility.app.orders.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

class OrderStopDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<OrderStopDTO>() {
  /**
   * There is a single option, so selectName yields 0 for name and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
    "name",
  )

  private val nameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * Both {} and {"name":null} fail: the first through missingProperty after endObject, the second
   * through unexpectedNull as soon as the value is read.
   */
  @OptIn(ExperimentalStdlibApi::class)

  public override fun fromJson(reader: JsonReader): OrderStopDTO {
    var name: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = nameAdapter.fromJson(reader) ?: throw unexpectedNull("name", "name", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return OrderStopDTO(
        name = name ?: throw missingProperty("name", "name", reader)
    )
  }

  /**
   * A null value throws rather than writing JSON null; nullSafe() is needed to allow it.
   */
  public override fun toJson(writer: JsonWriter, value_: OrderStopDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nameAdapter.toJson(writer, value_.name)
    writer.endObject()
  }

  /**
   * Capacity 34 fits the result: 21 prefix characters, 12 for the type name and 1 parenthesis.
   */
  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("OrderStopDTO").append(')')
  }
}
