/*
 * Maps OrderOverviewItemQuantityDTO to and from JSON objects. The key count fills quantity, and
 * item is parsed by the OrderOverviewItemDTO adapter that Moshi supplies. Both keys are required,
 * so fromJson fails on either one being missing or null. toJson writes count before item.
 */
package com.velrilia.mobility.app.orders.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

class OrderOverviewItemQuantityDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<OrderOverviewItemQuantityDTO>() {
  /**
   * count is index 0 and item is index 1 in the selectName results, matching the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
    "count",
    "item",
  )

  /**
   * The last argument names the Kotlin property quantity, not the JSON key count.
   */
  private val quantityAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "quantity")

  private val itemAdapter: JsonAdapter<OrderOverviewItemDTO> =
      moshi.adapter(OrderOverviewItemDTO::class.java, emptySet(), "item")

  /**
   * Error messages name both the property and the key, so a missing count is reported as quantity
   * with JSON name count. {"count":2,"item":{"id":5}} yields quantity 2 with an item whose id is 5
   * and whose nameShort is null.
   */
  @OptIn(ExperimentalStdlibApi::class)

  public override fun fromJson(reader: JsonReader): OrderOverviewItemQuantityDTO {
    var quantity: Int? = null
    var item: OrderOverviewItemDTO? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> quantity = quantityAdapter.fromJson(reader) ?: throw unexpectedNull("quantity", "count",
            reader)
        1 -> item = itemAdapter.fromJson(reader) ?: throw unexpectedNull("item", "item", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return OrderOverviewItemQuantityDTO(
        quantity = quantity ?: throw missingProperty("quantity", "count", reader),
        item = item ?: throw missingProperty("item", "item", reader)
    )
  }

  /**
   * A null value throws rather than becoming JSON null; nullSafe() wraps this adapter when null
   * must be written.
   */
  public override fun toJson(writer: JsonWriter, value_: OrderOverviewItemQuantityDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("count")
    quantityAdapter.toJson(writer, value_.quantity)
    writer.name("item")
    itemAdapter.toJson(writer, value_.item)
    writer.endObject()
  }

  /**
   * Capacity 50 fits the result exactly: 21 prefix characters, 28 for the type name and 1
   * parenthesis.
   */
  public override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("OrderOverviewItemQuantityDTO").append(')')
  }
}
