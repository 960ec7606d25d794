/*
 * Reads and writes LegFareDTO as a JSON object for Moshi. fromJson matches keys against options by
 * index and fills nullable locals. It then requires legIds and price before building the DTO,
 * while catalogNodeId may be absent or null. toJson writes all three keys in a fixed order through
 * per-field adapters taken from Moshi at construction.
 */
package com.velrilia.mobility.app.norretor.planner.data.api.plan.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class LegFareDTOJsonAdapter(moshi: Moshi) : JsonAdapter<LegFareDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("catalogNodeId", "legIds", "price")

  /**
   * The boxed Long type matches the nullable catalogNodeId field.
   */
  private val catalogNodeIdAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "catalogNodeId")

  /**
   * MutableList::class.java is java.util.List, so this builds the List<String> type Moshi needs
   * for the element adapter; an empty array is accepted as an empty list.
   */
  private val legIdsAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(MutableList::class.java, String::class.java), emptySet(), "legIds")

  private val priceAdapter: JsonAdapter<FarePriceDTO> = moshi.adapter(FarePriceDTO::class.java, emptySet(), "price")

  override fun fromJson(reader: JsonReader): LegFareDTO {
    var catalogNodeId: Long? = null
    var legIds: List<String>? = null
    var price: FarePriceDTO? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // There is no null check, so catalogNodeId stays null when the key is absent or null.
        0 -> catalogNodeId = catalogNodeIdAdapter.fromJson(reader)
        1 -> {
          legIds = legIdsAdapter.fromJson(reader)
          // An explicit null throws here, while a missing key is reported after the loop.
          if (legIds == null) {
            throw Util.unexpectedNull("legIds", "legIds", reader)
          }
        }
        2 -> {
          price = priceAdapter.fromJson(reader)
          if (price == null) {
            throw Util.unexpectedNull("price", "price", reader)
          }
        }
      }
    }
    reader.endObject()
    // E.g. an object holding only price fails here, before price is checked.
    if (legIds == null) {
      throw Util.missingProperty("legIds", "legIds", reader)
    }
    if (price == null) {
      throw Util.missingProperty("price", "price", reader)
    }
    return LegFareDTO(
        catalogNodeId = catalogNodeId,
        legIds = legIds,
        price = price
    )
  }

  override fun toJson(writer: JsonWriter, value_: LegFareDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("catalogNodeId")
    // The catalogNodeId key is always written, even when its value is null.
    catalogNodeIdAdapter.toJson(writer, value_.catalogNodeId)
    writer.name("legIds")
    legIdsAdapter.toJson(writer, value_.legIds)
    writer.name("price")
    priceAdapter.toJson(writer, value_.price)
    writer.endObject()
  }

  /**
   * 32 = 21 prefix characters + 10 for LegFareDTO + 1 for the parenthesis.
   */
  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(")
      append("LegFareDTO")
      append(')')
    }
}
