/*
 * Reads and writes the currency-unit object of a top-up configuration as JSON with Moshi, holding
 * a single required string field, currency. Parsing resolves each key through the options table,
 * hands the value to the shared String adapter and builds the object only after the closing brace.
 * A key that is absent or set to null fails the parse.
 */
package com.velrilia.mobility.app.topup.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

internal class TopUpConfDTO_CurrencyUnitJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TopUpConfDTO.CurrencyUnit>() {
  /**
   * Position in this table is the index selectName returns, so "currency" maps to 0 and any other
   * key maps to -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("currency")

  private val currencyAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "currency")

  override fun fromJson(reader: JsonReader): TopUpConfDTO.CurrencyUnit {
    // Stays null until the key is read, so a null after the loop means the key was absent.
    var currency: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null throws here, while an absent key throws later through
          // missingProperty; if the key repeats, the last value wins.
          currency = currencyAdapter.fromJson(reader) ?: throw unexpectedNull("currency", "currency",
              reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return TopUpConfDTO.CurrencyUnit(
        currency = currency ?: throw missingProperty("currency", "currency", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: TopUpConfDTO.CurrencyUnit?) {
    if (value_ == null) {
      // Writing a null value needs the adapter wrapped with nullSafe(), which handles null before
      // this method is reached.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("currency")
    currencyAdapter.toJson(writer, value_.currency)
    writer.endObject()
  }

  /**
   * The capacity is exact: 21 characters for "GeneratedJsonAdapter(", 25 for the type name and 1
   * for ')' make 47.
   */
  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("TopUpConfDTO.CurrencyUnit").append(')')
    }
}
