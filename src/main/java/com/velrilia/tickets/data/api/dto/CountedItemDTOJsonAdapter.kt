/*
 * Reads and writes CountedItemDTO with Moshi, where both keys are mandatory. An explicit JSON null
 * fails at the field with unexpectedNull, and a key that is absent fails after the object closes
 * with missingProperty, both as JsonDataException. For example, {"count":2} throws a missing
 * "item". Unknown keys are skipped, and a repeated key keeps its last value.
 */
package com.velrilia.tickets.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CountedItemDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CountedItemDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("count", "item")

  private val countAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "count")

  private val itemAdapter: JsonAdapter<ItemDTO> = moshi.adapter(ItemDTO::class.java, emptySet(),
      "item")

  override fun fromJson(reader: JsonReader): CountedItemDTO? {
    // Boxed and nullable so that "not seen yet" can be told apart from 0.
    var count: Int? = null
    var item: ItemDTO? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 ->
            count = countAdapter.fromJson(reader) ?: throw Util.unexpectedNull("count", "count",
                reader)
        1 ->
            item = itemAdapter.fromJson(reader) ?: throw Util.unexpectedNull("item", "item",
                reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing field is detected only here, after endObject, so all keys are consumed first.
    return CountedItemDTO(
        count = count ?: throw Util.missingProperty("count", "count", reader),
        item = item ?: throw Util.missingProperty("item", "item", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: CountedItemDTO?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("count")
    countAdapter.toJson(writer, value.count)
    writer.name("item")
    itemAdapter.toJson(writer, value.item)
    writer.endObject()
  }

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("CountedItemDTO").append(')') }
}
