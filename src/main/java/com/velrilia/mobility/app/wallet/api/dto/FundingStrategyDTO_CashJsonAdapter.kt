/*
 * Converts the cash funding strategy to and from a JSON object holding a single required imageUrl
 * string. fromJson skips every other key, so a payload with extra fields still parses, but a
 * missing or null imageUrl throws.
 */
package com.velrilia.mobility.app.wallet.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class FundingStrategyDTO_CashJsonAdapter(moshi: Moshi) :
    JsonAdapter<FundingStrategyDTO.Cash>() {
  private val options: JsonReader.Options = JsonReader.Options.of("imageUrl")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "imageUrl")

  public override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("FundingStrategyDTO.Cash")
      append(')') }

  public override fun fromJson(reader: JsonReader): FundingStrategyDTO.Cash {
    var imageUrl: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> imageUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imageUrl",
            "imageUrl", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // endObject must run before the result is built, so that the reader is left past this object's
    // closing brace for the enclosing parse.
    reader.endObject()
    return FundingStrategyDTO.Cash(
        imageUrl = imageUrl ?: throw Util.missingProperty("imageUrl", "imageUrl", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: FundingStrategyDTO.Cash?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("imageUrl")
    // The URL text is written as it is, with no validation or rewriting.
    stringAdapter.toJson(writer, value_.imageUrl)
    writer.endObject()
  }
}
