/*
 * Converts between a JSON object and ItemDTO using Moshi's streaming reader and writer. The
 * constructor resolves one adapter per value type from the given Moshi up front, and both
 * directions hand each field to those adapters. Reading matches keys against a fixed options table
 * and collects values into local nullable variables. ItemDTO is built only after the closing
 * brace, so a missing required key is found only once the whole object has been read. Writing
 * emits all five keys in a fixed order.
 */
package com.velrilia.tickets.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

public class ItemDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ItemDTO>() {
  /**
   * The position of each name is the index selectName returns, so the when branches in fromJson
   * must follow this order; for example "productId" is index 2.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name",
      "nameShort",
      "productId",
      "canFavorite",
      "stops")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "name")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!,
      emptySet(), "productId")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!,
      emptySet(), "canFavorite")

  /**
   * Nullable target: a JSON null or an absent "stops" key both leave stops as null, and neither
   * raises an error.
   */
  private val stopsAdapter: JsonAdapter<TicketItemStopInfoDTO?> = moshi.adapter(TicketItemStopInfoDTO::class.java,
      emptySet(), "stops")

  override fun fromJson(reader: JsonReader): ItemDTO {
    var name: String? = null
    var nameShort: String? = null
    var productId: Long? = null
    var canFavorite: Boolean? = null
    var stops: TicketItemStopInfoDTO? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        1 -> nameShort = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nameShort",
            "nameShort", reader)
        2 -> productId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productId",
            "productId", reader)
        3 -> canFavorite = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("canFavorite",
            "canFavorite", reader)
        4 -> stops = stopsAdapter.fromJson(reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well leaves the reader at the next key; skipping only the name
          // would make the next selectName land on a value.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its variable null, which missingProperty turns into an
    // error; a key given twice keeps its last value because each branch overwrites.
    return ItemDTO(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        nameShort = nameShort ?: throw Util.missingProperty("nameShort", "nameShort", reader),
        productId = productId ?: throw Util.missingProperty("productId", "productId", reader),
        canFavorite = canFavorite ?: throw Util.missingProperty("canFavorite", "canFavorite", reader),
        stops = stops
    )
  }

  override fun toJson(writer: JsonWriter, value_: ItemDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("nameShort")
    stringAdapter.toJson(writer, value_.nameShort)
    writer.name("productId")
    longAdapter.toJson(writer, value_.productId)
    writer.name("canFavorite")
    booleanAdapter.toJson(writer, value_.canFavorite)
    writer.name("stops")
    stopsAdapter.toJson(writer, value_.stops)
    writer.endObject()
  }

  /**
   * 29 is the exact length of the built text, "GeneratedJsonAdapter(" (21) plus "ItemDTO" (7) plus
   * ")".
   */
  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("ItemDTO").append(')') }
}
