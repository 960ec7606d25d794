/*
 * Reads and writes OrderOverviewItemDTO JSON objects with the keys id and nameShort. id is
 * required, and nameShort stays null when it is absent or null. Unknown keys are skipped on read,
 * and toJson emits both keys in a fixed order.
 */
package com.velrilia.mobility.app.orders.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

class OrderOverviewItemDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<OrderOverviewItemDTO>() {
  /**
   * Index 0 is id and index 1 is nameShort; selectName returns these positions, so the order must
   * match the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
    "id",
    "nameShort",
  )

  private val idAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(),
      "id")

  private val nameShortAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "nameShort")

  /**
   * For {"id":7,"extra":true} the loop stores 7, skips extra and returns id 7 with a null
   * nameShort. {"nameShort":"x"} reads fine but then throws through missingProperty for id.
   */
  @OptIn(ExperimentalStdlibApi::class)

  public override fun fromJson(reader: JsonReader): OrderOverviewItemDTO {
    var id: Long? = null
    var nameShort: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = idAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
        1 -> nameShort = nameShortAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return OrderOverviewItemDTO(
        id = id ?: throw missingProperty("id", "id", reader),
        nameShort = nameShort
    )
  }

  /**
   * A null value throws rather than becoming JSON null, so callers that need null wrap this
   * adapter with nullSafe().
   */
  public override fun toJson(writer: JsonWriter, value_: OrderOverviewItemDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value_.id)
    writer.name("nameShort")
    nameShortAdapter.toJson(writer, value_.nameShort)
    writer.endObject()
  }

  /**
   * Capacity 42 is the length of the result: 21 prefix characters, 20 for the type name and 1
   * parenthesis.
   */
  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("OrderOverviewItemDTO").append(')')
  }
}
