/*
 * Reads and writes PriceDTO objects with the fields currency, amount and vat. Each value goes to a
 * String, Long or Vat adapter obtained from Moshi. Reading collects values in nullable locals
 * until the object ends. It then requires currency and amount, while vat may stay null. Writing
 * always emits all three names in the same order.
 */
package com.velrilia.app.base.utils.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

class PriceDTOJsonAdapter(moshi: Moshi) : JsonAdapter<PriceDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("currency", "amount",
      "vat")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(kotlin.String::class.java,
      emptySet(), "currency")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(kotlin.Long::class.java,
      emptySet(), "amount")

  private val vatAdapter: JsonAdapter<Vat> = moshi.adapter(Vat::class.java,
      emptySet(), "vat")

  override fun fromJson(reader: JsonReader): PriceDTO {
    reader.beginObject()

    var currency_: String? = null
    var amount_: Long? = null
    var vat_: Vat? = null

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> currency_ = stringAdapter.fromJson(reader) ?: throw unexpectedNull("currency",
            "currency", reader)
        1 -> amount_ = longAdapter.fromJson(reader) ?: throw unexpectedNull("amount", "amount",
            reader)
        // There is no null check here, so a JSON null or an absent "vat" both leave vat_ null, and
        // the resulting PriceDTO carries no Vat.
        2 -> vat_ = vatAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For {"currency":"EUR","amount":1299}, the result is PriceDTO("EUR", 1299, null). Dropping
    // "amount" instead throws missingProperty.
    return PriceDTO(
        currency = currency_ ?: throw missingProperty("currency", "currency", reader),
        amount = amount_ ?: throw missingProperty("amount", "amount", reader),
        vat = vat_
    )
  }

  override fun toJson(writer: JsonWriter, value_: PriceDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("currency")
    stringAdapter.toJson(writer, value_.currency)
    writer.name("amount")
    longAdapter.toJson(writer, value_.amount)
    writer.name("vat")
    vatAdapter.toJson(writer, value_.vat)
    writer.endObject()
  }

  /**
   * The capacity of 30 is 21 prefix characters plus 8 for PriceDTO plus the closing parenthesis.
   */
  override fun toString(): String = buildString(30) {
    append("GeneratedJsonAdapter(").append("PriceDTO").append(')')
  }
}
