/*
 * Reads and writes the dynamic-amount range of a top-up configuration as JSON with Moshi, holding
 * two required Long fields, min and max. The reader loop fills nullable locals by key index and
 * skips unknown keys. Both fields must be present and non-null before the object is built. Writing
 * always emits min first and then max.
 */
package com.velrilia.mobility.app.topup.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

internal class TopUpConfDTO_DynamicAmountJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TopUpConfDTO.DynamicAmount>() {
  /**
   * Index 0 is "min" and index 1 is "max", and the when branches in fromJson depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("min", "max")

  /**
   * One Long adapter serves both fields; the "min" field name is only passed to the lookup.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "min")

  override fun fromJson(reader: JsonReader): TopUpConfDTO.DynamicAmount {
    // Boxed nullable locals separate a key that never appeared (still null) from one that was
    // read.
    var min: Long? = null
    var max: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          min = longAdapter.fromJson(reader) ?: throw unexpectedNull("min", "min", reader)
        }
        1 -> {
          // A null max throws unexpectedNull at once; a repeated key overwrites the earlier value.
          max = longAdapter.fromJson(reader) ?: throw unexpectedNull("max", "max", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Neither value is checked against the other here; both go to the constructor exactly as read.
    return TopUpConfDTO.DynamicAmount(
        min = min ?: throw missingProperty("min", "min", reader),
        max = max ?: throw missingProperty("max", "max", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: TopUpConfDTO.DynamicAmount?) {
    if (value_ == null) {
      // A null value stops before any output, so an unwrapped adapter never leaves a half-written
      // object.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("min")
    longAdapter.toJson(writer, value_.min)
    writer.name("max")
    longAdapter.toJson(writer, value_.max)
    writer.endObject()
  }

  /**
   * 21 + 26 + 1 characters give the capacity of 48.
   */
  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("TopUpConfDTO.DynamicAmount").append(')')
    }
}
