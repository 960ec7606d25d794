/*
 * Maps a JSON object with optional from and to keys onto SaleDTO, using one Date adapter for both.
 * Neither key is required, so an empty object yields SaleDTO(null, null). Unknown keys are
 * skipped, and toJson writes both names in order.
 */
package com.velrilia.mobility.app.catalog.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.util.Date

class SaleDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SaleDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("from", "to")

  /**
   * Moshi has no built-in Date adapter, so the Moshi instance passed in must already have one
   * registered, or this lookup fails when the adapter is constructed.
   */
  private val dateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(),
      "from")

  override fun fromJson(reader: JsonReader): SaleDTO {
    var from: Date? = null
    var to: Date? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> from = dateAdapter.fromJson(reader)
        1 -> to = dateAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SaleDTO(
        from = from,
        to = to
    )
  }

  override fun toJson(writer: JsonWriter, value_: SaleDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("from")
    dateAdapter.toJson(writer, value_.from)
    writer.name("to")
    dateAdapter.toJson(writer, value_.to)
    writer.endObject()
  }

  /**
   * 29 equals the length of GeneratedJsonAdapter(SaleDTO).
   */
  override fun toString(): String = buildString(29) {
    append("GeneratedJsonAdapter(").append("SaleDTO").append(')')
  }
}
