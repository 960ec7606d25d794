/*
 * Converts a funding limits object between JSON and FundingStrategyDTO.LimitsDTO by passing each
 * field to the adapter for its type, so the nested unit and dynamic objects are read and written
 * by their own adapters. fromJson gathers fields into local nullables in any key order and checks
 * the required ones only after the object ends. toJson writes all four names in a fixed order.
 */
package com.velrilia.mobility.app.wallet.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class FundingStrategyDTO_LimitsDTOJsonAdapter(moshi: Moshi) :
    JsonAdapter<FundingStrategyDTO.LimitsDTO>() {
  /**
   * Each name's index here is the branch number in fromJson, so reordering or inserting a name
   * must be matched in the when below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("unit", "maxTotal", "dynamic",
      "fixed")

  private val unitAdapter: JsonAdapter<FundingStrategyDTO.LimitsDTO.UnitDTO> =
      moshi.adapter(FundingStrategyDTO.LimitsDTO.UnitDTO::class.java, emptySet(), "unit")

  private val maxTotalAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "maxTotal")

  private val dynamicAdapter: JsonAdapter<FundingStrategyDTO.LimitsDTO.DynamicDTO> =
      moshi.adapter(FundingStrategyDTO.LimitsDTO.DynamicDTO::class.java, emptySet(), "dynamic")

  private val fixedAdapter: JsonAdapter<List<Long>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      Long::class.javaObjectType), emptySet(), "fixed")

  public override fun fromJson(reader: JsonReader): FundingStrategyDTO.LimitsDTO {
    var unit: FundingStrategyDTO.LimitsDTO.UnitDTO? = null
    var maxTotal: Long? = null
    var dynamic_: FundingStrategyDTO.LimitsDTO.DynamicDTO? = null
    var fixed: List<Long>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for unit fails here, while an absent unit fails later at
        // construction; a repeated key keeps the last value read.
        0 -> unit = unitAdapter.fromJson(reader) ?: throw Util.unexpectedNull("unit", "unit",
            reader)
        // maxTotal and fixed are optional, so an absent key and an explicit null both leave them
        // null.
        1 -> maxTotal = maxTotalAdapter.fromJson(reader)
        2 -> dynamic_ = dynamicAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dynamic_",
            "dynamic", reader)
        3 -> fixed = fixedAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return FundingStrategyDTO.LimitsDTO(
        unit = unit ?: throw Util.missingProperty("unit", "unit", reader),
        maxTotal = maxTotal,
        dynamic = dynamic_ ?: throw Util.missingProperty("dynamic_", "dynamic", reader),
        fixed = fixed
    )
  }

  public override fun toJson(writer: JsonWriter, value_: FundingStrategyDTO.LimitsDTO?) {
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

  /**
   * Capacity 50 is the exact result length: 21 prefix characters, 28 for the type name and 1 for
   * the closing parenthesis.
   */
  public override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("FundingStrategyDTO.LimitsDTO").append(')') }
}
