/*
 * Reads and writes a ProviderWalletDetailsDTO as a JSON object with the keys type and maxCount.
 * fromJson matches names against options by index and reads type through the adapter Moshi
 * supplies for WalletTypeDTO. Both fields are required: an explicit null throws unexpectedNull,
 * and an absent key throws missingProperty once the object ends. Unknown keys are skipped, and
 * toJson writes type and then maxCount.
 */
package com.velrilia.mobility.app.wallet.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

public class ProviderWalletDetailsDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ProviderWalletDetailsDTO>() {
  /**
   * The indices of these names, 0 for type and 1 for maxCount, must match the when branches in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "maxCount")

  private val typeAdapter: JsonAdapter<WalletTypeDTO> =
      moshi.adapter<WalletTypeDTO>(WalletTypeDTO::class.java, emptySet(), "type")

  /**
   * The primitive int adapter yields null for a JSON null, which the branch below turns into an
   * error.
   */
  private val intAdapter: JsonAdapter<Int> =
      moshi.adapter<Int>(Int::class.javaPrimitiveType, emptySet(), "maxCount")

  public override fun fromJson(reader: JsonReader): ProviderWalletDetailsDTO {
    var type: WalletTypeDTO? = null
    var maxCount: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> type = typeAdapter.fromJson(reader) ?: throw unexpectedNull("type", "type", reader)
        1 -> maxCount = intAdapter.fromJson(reader) ?: throw unexpectedNull("maxCount", "maxCount",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and its value keeps the loop positioned on the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Each missing key throws here with its own name, so an object holding only maxCount fails on
    // type.
    return ProviderWalletDetailsDTO(
        type = type ?: throw missingProperty("type", "type", reader),
        maxCount = maxCount ?: throw missingProperty("maxCount", "maxCount", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ProviderWalletDetailsDTO?): Unit {
    // Null input is refused, so nullable writes need nullSafe.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    typeAdapter.toJson(writer, value_.type)
    writer.name("maxCount")
    intAdapter.toJson(writer, value_.maxCount)
    writer.endObject()
  }

  /**
   * Capacity 46 is 21 prefix characters, plus 24 for the type name, plus 1 for the parenthesis.
   */
  public override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("ProviderWalletDetailsDTO").append(')')
  }
}
