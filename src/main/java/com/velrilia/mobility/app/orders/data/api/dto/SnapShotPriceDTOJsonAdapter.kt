/*
 * Converts SnapShotPriceDTO to and from a JSON object one key at a time. fromJson matches each key
 * against the options table and keeps each value in a local. It builds the DTO only after the
 * object ends, so keys may arrive in any order. toJson writes all five keys in a fixed order. Both
 * directions use per-type adapters that are looked up once from the constructor's Moshi and shared
 * between fields.
 */
package com.velrilia.mobility.app.orders.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import com.velrilia.app.base.utils.entity.Vat

class SnapShotPriceDTOJsonAdapter(moshi: Moshi) : JsonAdapter<SnapShotPriceDTO>() {
  /**
   * The position of each name here is the index that selectName returns, so the when branches in
   * fromJson must follow this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("currency",
      "amount", "vat", "originalAmount", "discountAmount")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(
      String::class.java, emptySet(), "currency")

  /**
   * One adapter serves amount, originalAmount and discountAmount.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(
      Long::class.java, emptySet(), "amount")

  private val vatAdapter: JsonAdapter<Vat?> = moshi.adapter(Vat::class.java,
      emptySet(), "vat")

  /**
   * Capacity 38 is the exact length of the result: 21 for the prefix, 16 for the class name and 1
   * for the closing bracket.
   */
  override fun toString(): String = buildString(38) {
    append("GeneratedJsonAdapter(").append("SnapShotPriceDTO").append(')')
  }

  override fun fromJson(reader: JsonReader): SnapShotPriceDTO {
    var currency_: String? = null
    var amount: Long? = null
    var vat: Vat? = null
    var originalAmount: Long? = null
    var discountAmount: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Keys outside the table give -1 and are skipped together with their value. A repeated key
      // overwrites the earlier value.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }

        0 -> {
          // An explicit JSON null for a required field fails here at once. An absent key is caught
          // only when the DTO is built after endObject.
          currency_ = stringAdapter.fromJson(reader) ?: throw unexpectedNull("currency",
              "currency", reader)
        }

        1 -> {
          amount = longAdapter.fromJson(reader) ?: throw unexpectedNull("amount", "amount", reader)
        }

        2 -> {
          // vat stays null whether its key is absent or holds null.
          vat = vatAdapter.fromJson(reader)
        }

        3 -> {
          originalAmount = longAdapter.fromJson(reader) ?: throw
              unexpectedNull("originalAmount", "originalAmount", reader)
        }

        4 -> {
          discountAmount = longAdapter.fromJson(reader) ?: throw
              unexpectedNull("discountAmount", "discountAmount", reader)
        }
      }
    }
    reader.endObject()
    return SnapShotPriceDTO(
        currency = currency_ ?: throw missingProperty("currency", "currency", reader),
        amount = amount ?: throw missingProperty("amount", "amount", reader),
        vat = vat,
        originalAmount = originalAmount ?: throw missingProperty("originalAmount",
        "originalAmount", reader),
        discountAmount = discountAmount ?: throw missingProperty("discountAmount",
        "discountAmount", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: SnapShotPriceDTO?) {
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
    writer.name("originalAmount")
    longAdapter.toJson(writer, value_.originalAmount)
    writer.name("discountAmount")
    longAdapter.toJson(writer, value_.discountAmount)
    writer.endObject()
  }
}
