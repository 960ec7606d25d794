/*
 * Converts a funding source reference, made of a numeric id and a type string, to and from a
 * two-key JSON object. Both keys are required and may appear in either order. Other keys are
 * skipped together with their values, however deeply those values are nested. The type string is
 * passed through unchanged, with no check against any fixed set of values.
 */
package com.velrilia.mobility.app.wallet.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class FundingStrategyDTO_AutoLoad_FundingSourceDTOJsonAdapter(moshi: Moshi) :
    JsonAdapter<FundingStrategyDTO.AutoLoad.FundingSourceDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "type")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  public override fun toString(): String = buildString(66) {
      append("GeneratedJsonAdapter(").append("FundingStrategyDTO.AutoLoad.FundingSourceDTO")
      append(')') }

  public override fun fromJson(reader: JsonReader): FundingStrategyDTO.AutoLoad.FundingSourceDTO? {
    var id: Long? = null
    var type: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null for id fails at once with unexpectedNull, before the rest of the object
        // is read, unlike a missing id, which fails only after endObject.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return FundingStrategyDTO.AutoLoad.FundingSourceDTO(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: FundingStrategyDTO.AutoLoad.FundingSourceDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    // id is written as a JSON number and type as a JSON string, in that order.
    longAdapter.toJson(writer, value_.id)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.endObject()
  }
}
