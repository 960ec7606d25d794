/*
 * Converts between JSON objects and OrderOverviewDTO for Moshi. The constructor gets one adapter
 * per property from the given Moshi, so a type it cannot handle fails when this adapter is built,
 * not at the first parse. fromJson gathers values into nullable locals and builds the DTO only
 * after the object closes, while toJson writes the same six keys in a fixed order. The items list
 * goes through the list adapter for OrderOverviewItemQuantityDTO, whose items in turn nest
 * OrderOverviewItemDTO.
 */
package com.velrilia.mobility.app.orders.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull
import com.velrilia.app.base.utils.entity.PriceDTO
import java.util.Date

class OrderOverviewDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<OrderOverviewDTO>() {
  /**
   * Each key's position is the index selectName returns, so this order must match the branches in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
    "createdAt",
    "iconUrl",
    "id",
    "items",
    "name",
    "price",
  )

  /**
   * Moshi has no built-in Date adapter, so the Moshi passed in needs one registered or
   * construction fails here.
   */
  private val createdAtAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(),
      "createdAt")

  private val iconUrlAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "iconUrl")

  private val idAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(),
      "id")

  /**
   * The lookup label is the property name itemsWithQuantity, although the JSON key is items.
   */
  private val itemsAdapter: JsonAdapter<List<OrderOverviewItemQuantityDTO>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      OrderOverviewItemQuantityDTO::class.java), emptySet(), "itemsWithQuantity")

  private val nameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val priceAdapter: JsonAdapter<PriceDTO> = moshi.adapter(PriceDTO::class.java, emptySet(),
      "price")

  /**
   * Unknown keys are skipped together with their values, and a repeated key keeps its last value.
   * An explicit null for any property except iconUrl throws through unexpectedNull. A required key
   * that never appeared throws through missingProperty in argument order, so {"id":1} fails on
   * createdAt first. iconUrl ends up null whether it is absent or null.
   */
  @OptIn(ExperimentalStdlibApi::class)

  public override fun fromJson(reader: JsonReader): OrderOverviewDTO {
    var createdAt: Date? = null
    var iconUrl: String? = null
    var id: Long? = null
    var itemsWithQuantity: List<OrderOverviewItemQuantityDTO>? = null
    var name: String? = null
    var price: PriceDTO? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> createdAt = createdAtAdapter.fromJson(reader) ?: throw unexpectedNull("createdAt",
            "createdAt", reader)
        1 -> iconUrl = iconUrlAdapter.fromJson(reader)
        2 -> id = idAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
        3 -> itemsWithQuantity = itemsAdapter.fromJson(reader) ?: throw unexpectedNull(
            "itemsWithQuantity", "items", reader)
        4 -> name = nameAdapter.fromJson(reader) ?: throw unexpectedNull("name", "name", reader)
        5 -> price = priceAdapter.fromJson(reader) ?: throw unexpectedNull("price", "price",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return OrderOverviewDTO(
        createdAt = createdAt ?: throw missingProperty("createdAt", "createdAt", reader),
        iconUrl = iconUrl,
        id = id ?: throw missingProperty("id", "id", reader),
        itemsWithQuantity = itemsWithQuantity ?: throw missingProperty("itemsWithQuantity", "items",
            reader),
        name = name ?: throw missingProperty("name", "name", reader),
        price = price ?: throw missingProperty("price", "price", reader)
    )
  }

  /**
   * A null value throws instead of producing JSON null; wrapping with nullSafe() is how null gets
   * written.
   */
  public override fun toJson(writer: JsonWriter, value_: OrderOverviewDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("createdAt")
    createdAtAdapter.toJson(writer, value_.createdAt)
    writer.name("iconUrl")
    iconUrlAdapter.toJson(writer, value_.iconUrl)
    writer.name("id")
    idAdapter.toJson(writer, value_.id)
    writer.name("items")
    itemsAdapter.toJson(writer, value_.itemsWithQuantity)
    writer.name("name")
    nameAdapter.toJson(writer, value_.name)
    writer.name("price")
    priceAdapter.toJson(writer, value_.price)
    writer.endObject()
  }

  /**
   * Capacity 38 equals the result length: 21 prefix characters, 16 for the type name and 1 closing
   * parenthesis.
   */
  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("OrderOverviewDTO").append(')')
  }
}
