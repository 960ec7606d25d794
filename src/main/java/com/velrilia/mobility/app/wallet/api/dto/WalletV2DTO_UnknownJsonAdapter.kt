/*
 * Reads and writes WalletV2DTO.Unknown, which carries no properties. Reading accepts an object of
 * any shape and skips every name and value, while writing always emits an empty object.
 */
package com.velrilia.mobility.app.wallet.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class WalletV2DTO_UnknownJsonAdapter(
  moshi: Moshi
) : JsonAdapter<WalletV2DTO.Unknown>() {
  /**
   * With no names in the table, selectName returns -1 for every key, so the loop only skips.
   */
  private val options: JsonReader.Options = JsonReader.Options.of()

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("WalletV2DTO.Unknown").append(')') }

  override fun fromJson(reader: JsonReader): WalletV2DTO.Unknown {
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return WalletV2DTO.Unknown()
  }

  override fun toJson(writer: JsonWriter, value_: WalletV2DTO.Unknown?) {
    // A null value is rejected, so writing null requires wrapping the adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.endObject()
  }
}
