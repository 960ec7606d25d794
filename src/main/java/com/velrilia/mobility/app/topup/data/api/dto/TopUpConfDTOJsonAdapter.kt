/*
 * Reads and writes TopUpConfDTO as a JSON object with unit, maxTotal, dynamic and fixed. The
 * nested objects and the list of numbers go to adapters obtained from Moshi. No field has a
 * default, so fromJson always calls the constructor directly. unit, dynamic and fixed must be
 * present and non-null, while maxTotal may be null or absent. toJson writes the four keys in the
 * same order.
 */
package com.velrilia.mobility.app.topup.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

class TopUpConfDTOJsonAdapter(moshi: Moshi) : JsonAdapter<TopUpConfDTO>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("unit", "maxTotal", "dynamic", "fixed")

  private val unitAdapter: JsonAdapter<TopUpConfDTO.CurrencyUnit> =
      moshi.adapter(TopUpConfDTO.CurrencyUnit::class.java, emptySet(), "unit")

  private val maxTotalAdapter: JsonAdapter<Long?> =
      moshi.adapter(Long::class.javaObjectType, emptySet(), "maxTotal")

  private val dynamicAdapter: JsonAdapter<TopUpConfDTO.DynamicAmount> =
      moshi.adapter(TopUpConfDTO.DynamicAmount::class.java, emptySet(), "dynamic")

  /**
   * The list type is built from the boxed Long, and Moshi's list adapter hands each element to the
   * Long adapter.
   */
  private val fixedAdapter: JsonAdapter<List<Long>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Long::class.javaObjectType),
      emptySet(), "fixed")

  override fun fromJson(reader: JsonReader): TopUpConfDTO {
    var unit: TopUpConfDTO.CurrencyUnit? = null
    // Stays null when the key is missing, so an absent maxTotal and an explicit null give the same
    // result.
    var maxTotal: Long? = null
    var dynamic: TopUpConfDTO.DynamicAmount? = null
    var fixed: List<Long>? = null
    reader.beginObject()
    // Keys may arrive in any order, and each one is matched by its index in options.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> unit = unitAdapter.fromJson(reader) ?:
            throw unexpectedNull("unit", "unit", reader)
        1 -> maxTotal = maxTotalAdapter.fromJson(reader)
        // A JSON null for dynamic throws unexpectedNull here, during the read, rather than
        // missingProperty at the end.
        2 -> dynamic = dynamicAdapter.fromJson(reader) ?:
            throw unexpectedNull("dynamic_", "dynamic", reader)
        3 -> fixed = fixedAdapter.fromJson(reader) ?:
            throw unexpectedNull("fixed", "fixed", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"unit":{"currency":"EUR"},"dynamic":{"min":1,"max":2}} with no fixed passes unit
    // and dynamic and then throws missingProperty for fixed.
    return TopUpConfDTO(
        unit = unit ?:
            throw missingProperty("unit", "unit", reader),
        maxTotal = maxTotal,
        dynamic = dynamic ?:
            throw missingProperty("dynamic_", "dynamic", reader),
        fixed = fixed ?:
            throw missingProperty("fixed", "fixed", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: TopUpConfDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("unit")
    unitAdapter.toJson(writer, value_.unit)
    writer.name("maxTotal")
    maxTotalAdapter.toJson(writer, value_.maxTotal)
    writer.name("dynamic")
    dynamicAdapter.toJson(writer, value_.dynamic)
    writer.name("fixed")
    fixedAdapter.toJson(writer, value_.fixed)
    writer.endObject()
  }

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("TopUpConfDTO").append(')') }
}
